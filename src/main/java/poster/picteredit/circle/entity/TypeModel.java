/*
 * Pairs an icon resource id with a display name, and getlist builds a fixed list of five
 * categories.
 */
package poster.picteredit.circle.entity;

import com.otiu.yaun.ijk.R;

import java.util.ArrayList;
import java.util.List;

public class TypeModel {
    public int iconid;
    public String name;
    public TypeModel(int iconid,String name){
        this.iconid = iconid;
        this.name = name;
    }
    public static List<TypeModel> getlist(){
        // Builds a new list on each call, in a fixed order matching the five menu icons.
        List<TypeModel> list = new ArrayList<>();
        list.add(new TypeModel(R.mipmap.tab1_menu1,"影视类"));
        list.add(new TypeModel(R.mipmap.tab1_menu2,"活动类"));
        list.add(new TypeModel(R.mipmap.tab1_menu3,"祝福类"));
        list.add(new TypeModel(R.mipmap.tab1_menu4,"推广类"));
        list.add(new TypeModel(R.mipmap.tab1_menu5,"日常类"));
        return list;
    }
}
