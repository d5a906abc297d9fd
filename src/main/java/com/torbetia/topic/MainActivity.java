/*
 * Runs the app's main screen, where five tab views switch among five fragments that all live in
 * one container and are only shown or hidden, with the action bar changed to suit each tab. Every
 * tab except home (0) and search (3) needs a logged-in user, and choosing one while logged out
 * opens the login screen instead. The home tab's action bar button toggles a drawer, and the
 * drawer's open state is mirrored in the action bar's back state. Photos from the camera or
 * gallery pass through a crop step, are written as JPEG to tempFile and are posted on EventBus to
 * the user tab or the question tab, depending on which is showing. Pressing back twice within two
 * seconds ends the process.
 */
package com.torbetia.topic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.controls.actionbar.ActionBarControlFragment;
import com.torbetia.topic.controls.home.HomeFragment;
import com.torbetia.topic.controls.home.ScreenFragment;
import com.torbetia.topic.controls.message.MessageFragment;
import com.torbetia.topic.controls.question.QuestionFragment;
import com.torbetia.topic.controls.search.SearchFragment;
import com.torbetia.topic.controls.user.ActivityHelper;
import com.torbetia.topic.controls.user.LoginActivity_;
import com.torbetia.topic.controls.user.UserCenterActivity_;
import com.torbetia.topic.controls.user.UserFragment;
import com.torbetia.topic.controls.user.UserInfoIntentModel;
import com.torbetia.topic.datamodels.PhotosPro;
import com.torbetia.topic.datamodels.UserInfoModel;
import com.torbetia.topic.helpers.EventBusPostHelpers;
import com.torbetia.topic.unti.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.client.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always count as more than two seconds after the previous one.
	 */
	private long firstTime = 0;
	private Fragment currentFragment; // 当前Fragment

	private HomeFragment homeFragment;
	private QuestionFragment questionFragment;
	private MessageFragment messageFragment;
	private SearchFragment searchFragment;
	private UserFragment userFragment;
	private FragmentManager fragmentManager;

	public View tabHome;
	public View tabQuestion;
	public View tabMessage;
	public View tabSearch;
	public View tabUser;

	/**
	 * Request codes for the three stages of picking a picture, told apart in onActivityResult:
	 * capture or gallery first, then crop.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/* 头像文件 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	/**
	 * Set to tempFile's path before the cropped image is written, and reset to the empty string if
	 * the write throws, which result() reports as a failure.
	 */
	private String photoPath = "";

	private ActionBarControlFragment mActionBarControlFragment; // home页面actionBar控制器

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// viewDidLoad adds the five tab fragments anew, so no saved ones are restored beside them
		// (after a rotation they would stand twice).
		super.onCreate(null);
		ActivityHelper.init(this);
		ActivityHelper.run();
		setContentView(R.layout.activity_main);
		setSwipeBackEnable(false);
		// Starts at -1 so the setTabSelection(0) call in viewDidLoad passes the duplicate check;
		// left at its default of 0, it would equal index 0 and return at once, leaving every
		// fragment hidden.
		pageIndex = -1;
		viewDidLoad();
		ActivityHelper.run();
	}

	/**
	 * Must run after setContentView, because it looks up the tab views and the action bar fragment
	 * from that layout.
	 */
	public void viewDidLoad(){

		// 初始化一些view
		tabHome = findViewById(R.id.tab_home);
		tabQuestion = findViewById(R.id.tab_question);
		tabMessage = findViewById(R.id.tab_message);
		tabSearch = findViewById(R.id.tab_search);
		tabUser = findViewById(R.id.tab_user);

		// 初始化Fragment
		homeFragment = new HomeFragment();
		questionFragment = new QuestionFragment();
		messageFragment = new MessageFragment();
		searchFragment = new SearchFragment();
		userFragment = new UserFragment();
		// Gives hide() a non-null fragment for the first setTabSelection call.
		currentFragment = homeFragment;

		fragmentManager = getFragmentManager();
		mActionBarControlFragment = (ActionBarControlFragment) fragmentManager
				.findFragmentById(R.id.base_action_bar_fragment);

		// 设置点击监听
		initViews();

		// All five fragments are added hidden in one transaction. From then on, switching tabs
		// only toggles visibility, so each fragment keeps its own state.
		FragmentTransaction Transaction = fragmentManager.beginTransaction();
		Transaction.add(R.id.main_content, messageFragment);
		Transaction.add(R.id.main_content, searchFragment);
		Transaction.add(R.id.main_content, userFragment);
		Transaction.add(R.id.main_content, questionFragment);
		Transaction.add(R.id.main_content, homeFragment);
		Transaction.hide(homeFragment);
		Transaction.hide(questionFragment);
		Transaction.hide(searchFragment);
		Transaction.hide(messageFragment);
		Transaction.hide(userFragment);
		Transaction.commit();

		// The drawer listener is set from HomeFragment's view-created callback, so it is attached
		// when that callback runs, not at this point.
		homeFragment.setOnViewCreate(new HomeFragment.OnViewCreate() {

			@Override
			public void onCreate() {
				// 侧滑抽屉事件监听
				homeFragment
						.setDrawerListener(new DrawerLayout.DrawerListener() {

							@Override
							public void onDrawerStateChanged(int newState) {
							}

							@Override
							public void onDrawerSlide(View drawerView, float slideOffset) {
							}

							@Override
							public void onDrawerOpened(View drawerView) { // 当抽屉开启时
								// While the drawer is open, the action bar shows its back state;
								// closing the drawer clears it again.
								mActionBarControlFragment.setBackState(true);
							}

							// 当抽屉关闭时
							@Override
							public void onDrawerClosed(View drawerView) {
								mActionBarControlFragment.setBackState(false);
							}
						});
			}
		});

		// Shows home at start. This passes both guards in setTabSelection because pageIndex is -1
		// and mCurrentTime is still 0.
		setTabSelection(0);
		homeFragment.setChooseSubjectEvent(new ScreenFragment.ChooseSubjectEvent() {

			@Override
			public void onChoose(String classify, int gradle, int subject) {
				// Builds the title from the chosen indexes. Grade 0 uses the sub-menu entry plus
				// the question suffix, subject 0 of any other grade uses the grade name plus that
				// suffix, and otherwise the grade name is joined to the sub-menu entry. For
				// example, grade 2 with subject 0 gives gradle[2] followed by the suffix.
				if(gradle == 0){
					mActionBarControlFragment.getTitleTextView().setText(ScreenFragment.mSubMenu[gradle][subject] + "问题");
				}else{
					if(subject == 0){
						mActionBarControlFragment.getTitleTextView().setText(ScreenFragment.gradle[gradle] + "问题");
					}else{
						mActionBarControlFragment.getTitleTextView().setText(ScreenFragment.gradle[gradle] + ScreenFragment.mSubMenu[gradle][subject]);
					}
				}
				homeFragment.closeDrawer();
			}
		});

	}

	// 当前tab页面
	private int pageIndex;

	@Override
	protected void onResume() {
		super.onResume();
		// After a logout, any tab other than search is replaced by home. If home is already
		// showing, setTabSelection returns at once.
		if (!UserInfoControl.getInstance(this).isLogin()) { // 如果退出登录 跳转至home
			if(pageIndex != 3){
				setTabSelection(0);
			}
		}
	}

	/**
	 * 初始化view点击监听
	 */
	public void initViews() {
		tabHome.setOnClickListener(this);
		tabQuestion.setOnClickListener(this);
		tabMessage.setOnClickListener(this);
		tabSearch.setOnClickListener(this);
		tabUser.setOnClickListener(this);
	}

	/**
	 * 得到titleTextView 设置外部标题
	 */
	public TextView getTitleTextView() {
		return mActionBarControlFragment.getTitleTextView();
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示首页，1表示问题，2表示消息，3表示搜索，4表示我。
	 */
	public void setTabSelection(int index) {
		// Both guards return without touching any state, so a blocked tap leaves the current tab
		// as it was.
		if (index == pageIndex) return; // 防止重复点击

		// Throttles switching. A tap 200 ms after the last completed switch is ignored, while one
		// at 350 ms goes through.
		if(!isReady()) return;

		if (index != 0) {
			homeFragment.closeDrawer();
		}

		// Tabs 1, 2 and 4 need a login. The redirect leaves pageIndex unchanged, so the same tab
		// can be chosen again once the user has logged in.
		if (index > 0 && index != 3 && !UserInfoControl.getInstance(this).isLogin()) {// 显示页面index大于0时检测用户是否登录
			startNewActivity(this, LoginActivity_.class);
			overridePendingTransition(R.anim.in_from_bottom, R.anim.keep);
		} else {
			// 开启一个Fragment事务
			FragmentTransaction Transaction = fragmentManager.beginTransaction();
			// 先隐藏掉当前的Fragment
			clearSelection();
			hide(Transaction);
			Transaction.commit();
			Transaction = fragmentManager.beginTransaction();

			switch (index) {
			case 0:
				tabHome.setSelected(true);
				Transaction.show(homeFragment);
				// On home, the action bar button opens the drawer when it is closed and closes it
				// when it is open.
				mActionBarControlFragment.showAnswer(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(homeFragment.isOpen()){
							homeFragment.closeDrawer();
						}else{
							homeFragment.openDrawer();
						}
					}
				});
				currentFragment = homeFragment;

				break;
			case 1:
				// 用户登录才可以显示
				Transaction.show(questionFragment);
				tabQuestion.setSelected(true);
				// Unlike the other cases, this one makes no action bar call; it only posts a
				// QuestionShowTitle event with index 1 on the default EventBus.
				EventBusPostHelpers.QuestionShowTitle title = new EventBusPostHelpers.QuestionShowTitle();
				title.index = 1;
				EventBus.getDefault().post(title);
				currentFragment = questionFragment;
				break;
			case 2:
				Transaction.show(messageFragment);
				currentFragment = messageFragment;
				tabMessage.setSelected(true);
				mActionBarControlFragment.showAsk();
				break;
			case 3:
				Transaction.show(searchFragment);
				tabSearch.setSelected(true);
				currentFragment = searchFragment;
				mActionBarControlFragment.showDiscover();
				break;
			case 4:
				Transaction.show(userFragment);
				tabUser.setSelected(true);
				userFragment.setTitleName(null);
				mActionBarControlFragment.showMe(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the user center at once if user data is already cached. Otherwise
						// it first fetches the user info for the stored "uid" preference
						// (defaulting to "1"), caches the body and opens the screen only when
						// head.code is "1"; any other code opens nothing.
						if ( UserInfoIntentModel.getInstace().body != null ) {
							startNewActivity ( MainActivity.this, UserCenterActivity_.class );
						} else {

							WPRefetManager.builder ().getUserModel ().getUserInfo ( PreferenceUtils.getPrefString ( MainActivity.this,
									"uid","1" ), new MyCallBack<UserInfoModel>() {

								@Override
								public void success(UserInfoModel userInfoModel, Response response) {
									if ( "1".equals ( userInfoModel.head.code ) ) {
										UserInfoIntentModel.getInstace().body = userInfoModel.body;
										startNewActivity ( MainActivity.this, UserCenterActivity_.class );
									}
								}
							} );
						}
					}
				});

				// Posted each time tab 4 becomes visible, not only on the first time.
				EventBusPostHelpers.UpdateUserInfo update = new EventBusPostHelpers.UpdateUserInfo();
				EventBus.getDefault().post(update);
				currentFragment = userFragment;
				break;
			}
			Transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			Transaction.commit();
			// The throttle window and pageIndex are updated only here, after a real switch, and
			// not on the login redirect.
			mCurrentTime = System.currentTimeMillis();
			pageIndex = index;// 记录当前选中index
		}
	}

	// 记录当前时间
	private long mCurrentTime;

	/**
	 * 将当前的Fragment隐藏
	 */
	private void hide(FragmentTransaction Transaction) {
		// Skips the hide when the current fragment is already hidden.
		if ( !currentFragment.isHidden()) {
			Transaction.hide(currentFragment);
		}
	}

	// 判断方法是否重复点击
	private boolean isReady() {
		// True when more than 300 ms have passed since the last completed switch; mCurrentTime
		// starts at 0, so the first call is always true.
		return System.currentTimeMillis() - mCurrentTime > 300L;
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		tabHome.setSelected(false);
		tabQuestion.setSelected(false);
		tabMessage.setSelected(false);
		tabSearch.setSelected(false);
		tabUser.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home: // 首页
			setTabSelection(0);
			break;
		case R.id.tab_question: // 问题(我的问题)
			setTabSelection(1);
			break;
		case R.id.tab_message: // 消息
			setTabSelection(2);
			break;
		case R.id.tab_search:
			setTabSelection(3);
			break;
		case R.id.tab_user: // 我
			setTabSelection(4);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = true;

		// While the drawer is open, releasing any key only closes it and is consumed (returns
		// true).
		if(homeFragment.isOpen()){
			homeFragment.closeDrawer();
		}else{
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Presses at 10000 ms and 11500 ms are 1500 ms apart, which is within 2000, so the
				// second one exits. Presses at 10000 ms and 12500 ms only show the toast again and
				// move firstTime on.
				long secondTime = System.currentTimeMillis();
				if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出

					showToast("再按一次退出解题无忧");

					firstTime = secondTime;// 更新firstTime
					return flag;
				} else { // 两次按键小于2秒时，退出应用
					System.exit(0);
				}
				break;
			}

			// Keys other than back, once the drawer is closed, go to the default handling.
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void startCamera() {
		// 拍照
		Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takephoto.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(tempFile));
		startActivityForResult(takephoto, PHOTO_REQUEST_TAKEPHOTO);// 用户点击了从摄像头获取
	}

	public void startPhoto() {
		// 从相册选择
		Intent album = new Intent(Intent.ACTION_GET_CONTENT);
		album.setType("image/*");
		startActivityForResult(album, PHOTO_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// The camera returns its image through the EXTRA_OUTPUT file, not through data, so the
			// crop is started from tempFile, once a photo was taken.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile));
			break;
		// The gallery case checks only for data; a cancelled pick that returns null data starts no
		// crop.
		case PHOTO_REQUEST_GALLERY:
			/**
			 * 当选择的图片不为空的话，在获取到图片的途中加入了剪切步骤，即startPhotoZoom
			 * (Uri uri)方法
			 */
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		// The crop result is read only when data is present; sentPicToNext then reads the bitmap
		// from its extras.
		case PHOTO_REQUEST_CUT:
			if (data != null)
				sentPicToNext(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Starts the system crop activity on the given image URI. Its result returns under
		// PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1.3);
		// return-data asks for the cropped bitmap in the result extras under "data", the key
		// sentPicToNext reads.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		// 返回数据
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	// 将bitmap转byte
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect on the output bytes.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Writes the cropped bitmap over tempFile as JPEG and hands the bitmap and its path to
	 * result(); a failed write hands an empty path. Nothing happens when the extras or the bitmap
	 * are missing.
	 */
	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if (photo != null) {
				// The path is set before writing, so a write that does not throw hands result()
				// the path of tempFile.
				photoPath = tempFile.getAbsolutePath();
				BufferedOutputStream os = null;
				try {
					os = new BufferedOutputStream(new FileOutputStream(tempFile));
					// The cropped JPEG overwrites tempFile, so after a camera capture the full
					// photo saved there is replaced by the crop.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.flush();
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
					photoPath = "";
				}

				result(photo, photoPath);
			}
		}
	}

	/*
	 * 头像回调
	 */
	protected void result(Bitmap bitmap, String pPath) {
		// A non-empty path goes to the visible tab. Tab 4 gets a PhotosPro event and tab 1 gets a
		// QuestionBitmap, each holding both the bitmap and the path. On any other tab, nothing is
		// posted and no toast is shown.
		if(pPath != ""){
			if ( pageIndex == 4 ) {
				PhotosPro photosProperty = new PhotosPro();

				photosProperty.bitmap = bitmap;
				photosProperty.path = pPath;

				EventBus.getDefault ( ).post ( photosProperty );
			} else if ( pageIndex == 1 ) { // 问题
				EventBusPostHelpers.QuestionBitmap questionBitmap = new EventBusPostHelpers.QuestionBitmap();
				questionBitmap.bitmap = bitmap;
				questionBitmap.path = pPath;
				EventBus.getDefault().post(questionBitmap);
			}

		}else{
			showToast("获取照片失败");
		}
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 * 
	 * @return
	 */
	private String getPhotoFileName() {
		// Called only while the tempFile field is set up, that is, once per activity instance, so
		// each capture and crop in that instance reuses one file. The quoted 'IMG' is literal
		// text, giving names like IMG_ followed by eight date digits, an underscore, six time
		// digits and ".jpg".
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

}
