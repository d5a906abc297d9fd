/*
 * Full-screen viewer for one picture whose path and mode arrive as the photoPath and welType
 * intent extras. In download mode Picasso loads the picture and the bottom button saves it as a
 * JPEG. In other modes it is read from a local file, and the button deletes that file and posts an
 * EventBus event chosen by welType. Two buttons turn the view by 90 degrees with a short
 * animation, and PhotoViewAttacher adds zooming and closes the screen on a tap. viewDidLoad must
 * run before any click, since it reads the extras and creates the attacher.
 */
package com.torbetia.topic.helpers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torbetia.topic.R;
import com.torbetia.topic.base.BaseActivity;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher;

@EActivity(R.layout.activity_image_view)
public class ImageViewActivity extends BaseActivity {

    /**
     * Injected by AndroidAnnotations before viewDidLoad runs; this is the view that rotates and
     * that PhotoViewAttacher wraps.
     */
    @ViewById(R.id.giv_image)
    ImageView givImage;
    /**
     * Bottom button whose label and icon viewDidLoad switches between download and delete.
     */
    @ViewById(R.id.bt_cancel)
    Button btCancel;
    /**
     * Path or address from the photoPath extra; null leaves the view empty and skips deletion.
     */
    private String path;
    /**
     * Mode from the welType extra, never null after viewDidLoad; it selects save or delete and
     * which event postEvent sends.
     */
    private String welType = "";
    PhotoViewAttacher mAttacher;
    private Camera mCamera;
    private float pivotX;
    private float pivotY;
    /**
     * Signed step in degrees that startAnimation adds to the current rotation: -90 for left, 90
     * for right.
     */
    public int imageRotate = 0;

    @Click({R.id.bt_rosole, R.id.bt_right_rotate, R.id.bt_cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.bt_rosole:
                // Negative View rotation turns counter-clockwise.
                imageRotate = -90;
                // Integer division happens before widening to float: a 1081-pixel wide view gives
                // a pivot of 540, not 540.5.
                pivotX = givImage.getWidth()/2;
                pivotY = givImage.getHeight()/2;
                givImage.setPivotX(pivotX);
                givImage.setPivotY(pivotY);
                startAnimation();
                break;
            case R.id.bt_right_rotate:
                // Turns clockwise, to the right.
                imageRotate = 90;
                // No pivot is set here, so the turn uses the pivot the view already has: the
                // centre set by an earlier left turn, or the view's default centre.
                startAnimation();
                break;
            case R.id.bt_cancel:
                // Download mode saves the loaded picture in the shared Pictures folder.
                if ("download".equals(welType) && givImage.getDrawable() instanceof BitmapDrawable) {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // The name comes from the clock in milliseconds, so only two saves within the
                    // same millisecond share a file name.
                    File saved = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                    // The result is ignored; if the folder still cannot be made, opening the
                    // stream throws FileNotFoundException, an IOException, and the "save failed"
                    // toast shows.
                    dir.mkdirs();
                    // try-with-resources closes the stream after both success and failure.
                    try (FileOutputStream out = new FileOutputStream(saved)) {
                        ((BitmapDrawable) givImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                        showToast("已保存到" + saved.getPath());
                    } catch (IOException e) {
                        showToast("保存失败");
                    }
                }
                // Runs in every mode after any save attempt; deletion and the event follow only
                // when path names an existing file.
                if (path != null) {
                    File imgFile = new File(path);
                    if (imgFile.exists()) {
                        // postEvent runs whether or not the delete returns true.
                        imgFile.delete();
                        postEvent();
                    }
                }
                finish();
                break;
        }
    }

    private void startAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The target is the current angle plus the step: at 90 degrees a left turn animates to 0.
        // A click during a running turn reads the partial angle, so 45 plus 90 ends at 135.
        animatorSet.play(ObjectAnimator.ofFloat(givImage, View.ROTATION, givImage.getRotation() + imageRotate));
        animatorSet.setDuration(100);
        animatorSet.start();
        // Called right after start, not when the 100 ms animation ends.
        mAttacher.update();
    }

    @AfterViews
    public void viewDidLoad() {
        mCamera = new Camera();
        setTitleName("查看大图");
        setSwipeBackEnable(false);
        path = getIntent().getStringExtra("photoPath");
        welType = getIntent().getStringExtra("welType");
        // Null becomes empty so later welType.equals calls cannot throw, and postEvent then takes
        // its plain Object branch.
        if (welType == null) {
            welType = "";
        }
        // Without a path no image is set, but the attacher below is still created.
        if (path != null) {
            if ("download".equals(welType)) {
                btCancel.setText("下载");
                btCancel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.button_image_save), null, null);
                // Picasso loads asynchronously, so the drawable that the save branch checks may
                // not be present yet.
                Picasso.with(this).load(path).into(givImage);
            } else {
                btCancel.setText("删除");
                btCancel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_remove), null, null);
                // Decodes the local file right away; a missing or unreadable file yields null and
                // an empty view.
                givImage.setImageDrawable(Drawable.createFromPath(path));
            }
        }
        // Created even with no path; startAnimation calls this field, so rotation clicks depend on
        // viewDidLoad having run.
        mAttacher = new PhotoViewAttacher(givImage);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap anywhere on the picture closes the screen without saving or deleting.
                finish();
            }
        });
    }

    /**
     * Called only after a file is deleted. It picks the event class by welType and sends nothing
     * for other values, such as download.
     */
    public void postEvent() {
        if (welType.equals("question")) {
            EventBusPostHelpers.QuestionBitmap cb = new EventBusPostHelpers.QuestionBitmap();
            // Marks the removed picture with an empty path; the bitmap is left null.
            cb.path = "";
            EventBus.getDefault().post(cb);
        } else if (welType.equals("questiondesc")) {
            EventBusPostHelpers.QuestionDescription cb = new EventBusPostHelpers.QuestionDescription();
            EventBus.getDefault().post(cb);
        } else if (welType.equals("comment")) {
            // path stays null in this event.
            EventBusPostHelpers.DeleteCommentImage cb = new EventBusPostHelpers.DeleteCommentImage();
            EventBus.getDefault().post(cb);
        } else if (welType.equals("")) {
            // A bare Object is delivered only to subscribers whose event type is Object.
            EventBus.getDefault().post(new Object());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
