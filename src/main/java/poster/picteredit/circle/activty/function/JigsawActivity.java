package poster.picteredit.circle.activty.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.otiu.yaun.ijk.R;
import com.quexin.pickmedialib.MediaModel;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;

import java.util.ArrayList;
import java.util.List;

import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.util.PhotoResources;

/**
 * 拼图: fills the chosen template with the picked pictures, one per piece, and saves the collage.
 */
public final class JigsawActivity extends AdActivity {

    private ActivityResultLauncher<Intent> saveLauncher;

    /**
     * puzzleType is 0 for slant templates and 1 for straight ones; with the piece count and theme
     * id it names the template again.
     */
    public static void start(Context context, int puzzleType, int puzzlePieceSize, int puzzleThemeId,
                             List<MediaModel> pictures) {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaModel picture : pictures) {
            paths.add(picture.getPath());
        }
        Intent intent = new Intent(context, JigsawActivity.class);
        intent.putExtra("PuzzleType", puzzleType);
        intent.putExtra("PuzzlePieceSize", puzzlePieceSize);
        intent.putExtra("PuzzleThemeId", puzzleThemeId);
        intent.putStringArrayListExtra("Pictures", paths);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigsaw;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("拼图");
        findViewById(R.id.qib_back).setOnClickListener(view -> finish());
        findViewById(R.id.qib_save).setOnClickListener(view -> showAd());

        // Without pictures there is nothing to lay out, so the screen closes.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("Pictures");
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        // Registered before the activity starts; the save screen's RESULT_OK closes this one too.
        saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) finish();
        });

        PuzzleLayout layout = PuzzleUtils.getPuzzleLayout(getIntent().getIntExtra("PuzzleType", 1),
                getIntent().getIntExtra("PuzzlePieceSize", paths.size()),
                getIntent().getIntExtra("PuzzleThemeId", 0));
        PuzzleView puzzleView = findViewById(R.id.puzzle_view);
        puzzleView.setPuzzleLayout(layout);
        // Picture i goes into piece i, whichever finishes loading first.
        for (int i = 0; i < Math.min(paths.size(), layout.getAreaCount()); i++) {
            int index = i;
            Glide.with(this).asBitmap().load(paths.get(i)).into(new CustomTarget<Bitmap>(1080, 1080) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    puzzleView.setPiece(index, resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    puzzleView.setPiece(index, null);
                }
            });
        }

        showBannerAd((FrameLayout) findViewById(R.id.bannerView), (ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        // Posted so the collage is drawn after the ad callback has returned.
        PuzzleView puzzleView = findViewById(R.id.puzzle_view);
        puzzleView.post(() -> {
            PhotoResources.resultBitmap = puzzleView.createBitmap();
            saveLauncher.launch(new Intent(this, PsSaveActivity.class));
        });
    }
}
