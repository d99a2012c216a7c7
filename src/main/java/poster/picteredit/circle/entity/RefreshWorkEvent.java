package poster.picteredit.circle.entity;

/**
 *  刷新我的作品UI相关数据
 *  event*/
public final class RefreshWorkEvent {
}
