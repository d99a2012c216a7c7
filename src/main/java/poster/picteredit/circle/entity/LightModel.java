/*
 * Each instance holds three resource ids: a normal icon, a checked icon and a large image. The
 * Companion builds the full lists by formatting a running index into two-digit resource names and
 * resolving each with Resources.getIdentifier against the application package, so it needs
 * App.getInstance() to be ready. The static getFrameModel and getLightModel methods forward to the
 * single Companion instance.
 */
package poster.picteredit.circle.entity;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;

import poster.picteredit.circle.App;

/**
 * 灯光/灯效 数据模型
 */
public final class LightModel {

    private final int bigIcon;
    private final int checkIcon;
    private final int icon;

    public LightModel(int icon,int checkIcon,int bigIcon) {
        this.icon = icon;
        this.checkIcon = checkIcon;
        this.bigIcon = bigIcon;
    }

    public final int getBigIcon() {
        return this.bigIcon;
    }

    public final int getCheckIcon() {
        return this.checkIcon;
    }

    public final int getIcon() {
        return this.icon;
    }

    public static final class Companion {
        private Companion() {
        }


        /**
         * Walks i from 1 to 25 and builds "wxxkxiao", "xzxkxiao" and "xkda" names with i
         * zero-padded to two digits, giving 24 entries; the large image is looked up among raw
         * resources, not mipmap. For example, i = 3 gives wxxkxiao03, xzxkxiao03 and xkda03.
         */
        public final ArrayList<LightModel> getFrameModel() {
            ArrayList<LightModel> datas = new ArrayList<>();
            int i = 1;

            // frames 1..25, number 14 is skipped
            while (true) {
                int k = i + 1;
                if (i != 14) {
                    Resources resources = App.getInstance().getResources();
                    Object[] args = new Object[]{i};
                    String format = "wxxkxiao%02d";
                    String name = String.format(format, Arrays.copyOf(args, args.length));
                    // getIdentifier returns 0 when no resource has that name, so a missing file
                    // yields a model holding 0 instead of an error.
                    int icon = resources.getIdentifier(name, "mipmap", App.getInstance().getPackageName());
                    Resources checkResources = App.getInstance().getResources();
                    args = new Object[]{i};
                    int checkIcon;
                    name = String.format("xzxkxiao%02d", Arrays.copyOf(args, args.length));
                    checkIcon = checkResources.getIdentifier(name, "mipmap", App.getInstance().getPackageName());
                    Resources bigResources = App.getInstance().getResources();
                    args = new Object[]{i};
                     name = String.format("xkda%02d", Arrays.copyOf(args, args.length));
                    int bigIcon = bigResources.getIdentifier(name, "raw", App.getInstance().getPackageName());

                  LightModel model = new LightModel(icon, checkIcon, bigIcon);
                  datas.add(model);
                }
                // k is i + 1, and the check comes after the add, so i = 25 is still processed
                // before the loop returns.
                if (k > 25) {
                    return datas;
                }
                i = k;
            }
        }


        /**
         * Walks i from 1 to 17 and returns 17 entries, all looked up as mipmap; the checked icon
         * name is the normal name plus "_1". For example, i = 5 gives gsxiao05, gsxiao05_1 and
         * gsda05.
         */
        public final ArrayList<LightModel> getLightModel() {
            ArrayList<LightModel> datas = new ArrayList<>();
            int i = 1;

            while (true) {
                int k = i + 1;
                Resources  resources;
                String  bigFormat;
                Object[]args;
                String iconName;
                String format;
                args = new Object[]{i};
                format = "gsxiao%02d";
                String name = String.format(format, Arrays.copyOf(args, args.length));
                iconName = name;
                int icon = App.getInstance().getResources().getIdentifier(name, "mipmap", App.getInstance().getPackageName());
                int checkIcon = App.getInstance().getResources().getIdentifier((iconName + "_1"), "mipmap", App.getInstance().getPackageName());
                resources = App.getInstance().getResources();
                bigFormat = "gsda%02d";
                args = new Object[]{i};
                name = String.format(bigFormat, Arrays.copyOf(args, args.length));
                int bigIcon = resources.getIdentifier(name, "mipmap", App.getInstance().getPackageName());
               LightModel model = new LightModel(icon, checkIcon, bigIcon);
                datas.add(model);
                if (k > 17) {
                    return datas;
                }

                i = k;
            }
        }
    }

    public static final Companion Companion = new Companion();

    public static final ArrayList<LightModel> getFrameModel() {
        return Companion.getFrameModel();
    }

    public static final ArrayList<LightModel> getLightModel() {
        return Companion.getLightModel();
    }
}
