/*
 * Robolectric tests of asking a question with a photo, of the photo viewer in its delete and
 * download uses, and of how MainActivity routes a cropped photo by the shown tab.
 * questionTabWithPhoto plays the picker flow by hand: it answers the album intent with a content
 * URI, which makes the activity start a crop, and answers the crop with a bitmap in the data
 * extra. The first two tests build on the form this leaves. Catcher is registered on EventBus's
 * default bus to record what result() posts.
 */
package com.torbetia.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbetia.topic.controls.home.HomeDescriptionActivity_;
import com.torbetia.topic.datamodels.PhotosPro;
import com.torbetia.topic.helpers.EventBusPostHelpers;
import com.torbetia.topic.helpers.ImageViewActivity_;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class QuestionTest extends AppTest {

    /** The question tab, logged in, with a photo picked from the album and cropped. */
    private static MainActivity questionTabWithPhoto() throws Exception {
        login("1");
        MainActivity main = launch().get();
        Thread.sleep(310);
        tap(main.tabQuestion);
        tap(main.findViewById(R.id.bt_question_photo));
        // The album result must be delivered before the next started intent is read, because the
        // crop is started only in response to it.
        Intent album = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/2")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 39, Bitmap.Config.ARGB_8888)));
        assertTrue(main.findViewById(R.id.iv_question_photo).isShown());
        return main;
    }

    @Test
    public void askedQuestionWithPhotoClearsTheFormAndIsListedForItsGradeAndSubject() throws Exception {
        MainActivity main = questionTabWithPhoto();
        assertEquals("提问", main.getTitleTextView().getText().toString());
        EditText content = (EditText) main.findViewById(R.id.et_question_content);
        // The spinners have no all entry. Grade 2 and subject 1 here are the 初二 and 数学 that the
        // drawer lists hold at positions 3 and 2, as the filtered list below confirms.
        content.setText("三角形的内角和是多少度？");
        ((Spinner) main.findViewById(R.id.sp_question_grade)).setSelection(2);
        ((Spinner) main.findViewById(R.id.sp_question_subject)).setSelection(1);
        ((Spinner) main.findViewById(R.id.sp_question_reward)).setSelection(2);
        tap(main.findViewById(R.id.bt_question_send));
        waitForToast("提问成功");
        // A successful send empties the text and hides the photo.
        assertEquals("", content.getText().toString());
        assertFalse(main.findViewById(R.id.iv_question_photo).isShown());

        Thread.sleep(310);
        tap(main.tabHome);
        ((ListView) main.findViewById(R.id.list_screen_grade)).performItemClick(null, 3, 0);
        ((ListView) main.findViewById(R.id.list_screen_subject)).performItemClick(null, 2, 0);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.list_home)).getRefreshableView();
        // Three rows: the two seeded 初二 数学 questions plus the new one, which comes first as the
        // newest.
        waitFor(() -> rows(list) == 3);
        View row = row(list, 0);
        assertEquals("三角形的内角和是多少度？", text(row, R.id.item_ask_to_me_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_ask_tome_annex).getVisibility());
    }

    @Test
    public void viewerOfTheFormsPhotoRotatesAndDeletes() throws Exception {
        MainActivity main = questionTabWithPhoto();
        tap(main.findViewById(R.id.iv_question_photo));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // For the form's photo the viewer gets welType question and the path of a local file
        // holding the cropped image.
        assertEquals("question", intent.getStringExtra("welType"));
        File photo = new File(intent.getStringExtra("photoPath"));
        assertTrue(photo.exists());
        ImageViewActivity_ viewer = start(intent);
        View image = viewer.findViewById(R.id.giv_image);
        // On the form's own photo the button reads 删除 (delete); on a listed picture it reads 下载
        // (download).
        assertEquals("删除", text(viewer.findViewById(R.id.bt_cancel)));
        tap(viewer.findViewById(R.id.bt_right_rotate));
        // 300 ms of looper time lets the rotation animation end before the angle is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(90f, image.getRotation(), 0.01f);
        // Rotating right gives 90 degrees; bt_rosole turns it back to 0.
        tap(viewer.findViewById(R.id.bt_rosole));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, image.getRotation(), 0.01f);

        tap(viewer.findViewById(R.id.bt_cancel));
        // Deleting removes the file, closes the viewer and hides the photo on the question form.
        assertFalse(photo.exists());
        assertTrue(viewer.isFinishing());
        assertFalse(main.findViewById(R.id.iv_question_photo).isShown());
    }

    @Test
    public void viewerOfAListedPictureDownloadsIt() throws Exception {
        HomeDescriptionActivity_ detail = start(new Intent(RuntimeEnvironment.getApplication(), HomeDescriptionActivity_.class)
                .putExtra("key_question_id", "1"));
        View annex = detail.question.findViewById(R.id.iv_ask_tome_annex);
        // Waiting for the question text makes sure the question, and so its annex path, has loaded
        // before the tap.
        waitFor(() -> !text(detail.question, R.id.item_ask_to_me_content).isEmpty());
        tap(annex);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The backend sent {base}/files/question.png with its own address filled in.
        assertEquals(backend.base + "/files/question.png", intent.getStringExtra("photoPath"));
        ImageViewActivity_ viewer = start(intent);
        assertEquals("下载", text(viewer.findViewById(R.id.bt_cancel)));
        ImageView image = (ImageView) viewer.findViewById(R.id.giv_image);
        // The drawable appears once the picture has downloaded.
        waitFor(() -> image.getDrawable() != null);
        tap(viewer.findViewById(R.id.bt_cancel));
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast reads 已保存到 followed by the path; substring(4) drops those four characters, and
        // the file left at that path must not be empty.
        assertTrue(saved, saved.startsWith("已保存到") && new File(saved.substring(4)).length() > 0);
        assertTrue(viewer.isFinishing());
    }

    /**
     * EventBus delivers each posted object to the onEvent method whose parameter type matches, so
     * the two methods record the two event types that result() can post.
     */
    public static class Catcher {
        public final List<Object> events = new ArrayList<>();

        public void onEvent(PhotosPro photosPro) {
            events.add(photosPro);
        }

        public void onEvent(EventBusPostHelpers.QuestionBitmap questionBitmap) {
            events.add(questionBitmap);
        }
    }

    @Test
    public void cropResultGoesToTheShownTabOnly() throws Exception {
        login("1");
        MainActivity main = launch().get();
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        String path = File.createTempFile("crop", ".jpg").getAbsolutePath();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Discover expects no event, the user tab expects PhotosPro and the question tab expects
        // QuestionBitmap.
        View[] tabs = {main.tabSearch, main.tabUser, main.tabQuestion};
        Class<?>[] expected = {null, PhotosPro.class, EventBusPostHelpers.QuestionBitmap.class};
        for (int i = 0; i < tabs.length; i++) {
            Thread.sleep(310);
            tap(tabs[i]);
            // Cleared after the tap, so only what result() posts is counted.
            catcher.events.clear();
            // result is called directly, skipping the album and crop steps.
            main.result(bitmap, path);
            assertEquals(expected[i] == null ? 0 : 1, catcher.events.size());
            if (expected[i] != null) {
                assertEquals(expected[i], catcher.events.get(0).getClass());
            }
        }
        // An empty path is taken as a failed photo and only gives a toast.
        main.result(bitmap, "");
        assertEquals("获取照片失败", ShadowToast.getTextOfLatestToast());
        // a camera closed without a photo leads to no crop
        tap(main.findViewById(R.id.bt_question_camera));
        // The camera intent started by the tap gets a cancelled result with no data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
