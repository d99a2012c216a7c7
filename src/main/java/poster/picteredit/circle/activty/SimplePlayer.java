/*
 * Plays one video full screen-capable inside a NiceVideoPlayer, with the title shown in both the
 * top bar and the player controller. start() passes the title and source string as extras;
 * initView builds the player and starts playback at once. onDestroy releases the player through
 * the NiceVideoPlayerManager singleton, and the back key leaves full screen before it leaves the
 * screen.
 */
package poster.picteredit.circle.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import poster.picteredit.circle.ad.AdActivity;

public class SimplePlayer extends AdActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    public static void start(Context context, String title, String rawId){
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initView() {

        initPlayer();
    }

    /**
     * 初始化 播放器
     */
    private void initPlayer(){
        String title=getIntent().getStringExtra("title");
        String rawId=getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        // The added left button closes the activity through onBackClicked.
        topBar.addLeftImageButton(R.mipmap.back_white_icon,R.id.topbar_right_btn).setOnClickListener(this::onBackClicked);

        //设置播放类型
        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);

        // The rawId extra is used directly as the source string, with no request headers.
        videoPlayer.setUp(rawId,null);

        // The controller is given the title and attached before start() so its controls exist when
        // playback begins.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClicked(View view){
        finish();
    }


    @Override
    protected void onDestroy() {
        // The shared manager's player is released before the activity is torn down, so playback
        // does not outlive the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }


    @Override
    protected void doOnBackPressed() {
        // A back press in full screen only exits full screen; a second press falls through to the
        // normal back handling.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
        super.doOnBackPressed();
    }

}
