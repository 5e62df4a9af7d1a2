/*
 * Builds Android Bundles of navigation extras, reads them back from an Activity's or Intent's
 * extras, and turns link descriptions into ARouter navigations. An instance comes from create(),
 * is filled by chained put calls, and ends with finish() or a send method that attaches the bundle
 * to an Intent or reads it to build a route Postcard. The static decode methods read the same keys
 * back and return null, or a default, when the intent has no extras. goToTargetPager fills the
 * bundle from an IBaseLink, and finishAndSend then picks a route from the lev1 code and adds
 * route-specific extras. For message and chat routes it also updates SPUtils flags and posts
 * events through EventProxy; parseUri and navigateMetadata use the same route lookup from a URI
 * query or from plain arguments.
 */
package com.torvelia.base.indicator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.torvelia.base.event.EventProxy;
import com.torvelia.base.event.MessageEvent;
import com.torvelia.base.event.bean.MessageOpenedEvent;
import com.torvelia.base.event.bean.NewFansMessageEvent;
import com.torvelia.data.model.bean.IBaseLink;
import com.torvelia.data.model.bean.RelationParams;
import com.torvelia.data.model.bean.ShareInfo;

import java.io.Serializable;
import java.lang.reflect.Field;

import javax.annotation.Nullable;

public class BundleBuilder {



	/**
	 * These are matched as substrings of query parameter names in parseUri. They are separate from
	 * the LEV1..LEV3 bundle keys below.
	 */
	public static final String LEVEL1 = "level1";
	public static final String LEVEL2 = "level2";
	public static final String LEVEL3 = "level3";

	/**
	 * Bundle keys under which putLev1/2/3 store the level codes and decodeLev1/2/3 read them back.
	 */
	public static final String LEV1 = "lev1";
	public static final String LEV2 = "lev2";
	public static final String LEV3 = "lev3";

	public static final String TARGET_ID = "targetId";
	public static final String RELATION_PARAMS = "relation_params";

	public static final String SUB_ID = "sub_id";

	public static final String LINK_URL = "link_url";
	public static final String TITLE = "title";

	/**
	 * lev1 route codes. parseLev1Postcard maps each one to an ARouter path, and finishAndSend and
	 * navigateMetadata use them to choose which extras to attach.
	 */
	public static final String LEV_WEB = "0";  //web
	public static final String LEV_STRATEGY_TEXT = "2"; //文章攻略
	public static final String LEV_STRATEGY_VIDEO = "3"; //视频攻略
	public static final String LEV_TOOL_DETAIL = "4"; //网址详情
	public static final String LEV_TAG_CONTENT = "9"; //标签内容
	public static final String LEV_TAG_DETAIL = "11"; //标签详情
	public static final String LEV_SPECIAL = "12"; //专题攻略
	public static final String LEV_ANTHOLOGY = "13"; //软件课堂

	public static final String LEV_MESSAGE = "14"; //消息

	public static final String LEV_POSTDETAIL = "15"; // 好物圈详情
	public static final String LEV_TOOLCOMMENT_DETAIL = "16"; // 好物笔记评论详情

	public static final String LEV_CHAT = "17"; //跳转到聊天页面

	/**
	 * lev2 codes under the message route. Comment, like and notification select tabs 0, 1 and 2,
	 * the fans code selects a different route, and any other value selects tab 3.
	 */
	public static final String LEV2_COMMENT_LIST = "1"; //评论
	public static final String LEV2_APPROLE_LIST = "2"; //赞
	public static final String LEV2_NOTIFICATION_LIST = "-1"; //通知
	public static final String LEV2_FANS_LIST = "3"; //粉丝

	/**
	 * Default key used by putObject(T), putParcelable and the decode methods that take no key.
	 */
	public static final String OBJ = "object";
	public static final String LEV_USER_PROFILE = "8"; // 用户信息

	public static final String COURSE_ID = "course_id";

	public static final String LOAD_URL = "loadUrl";

	public static final String LOAD_CONTENT = "loadContent";

	/**
	 * Created in create() and written by every put method. finish returns this same instance, so a
	 * put made after finish still changes the returned bundle.
	 */
	private Bundle bundle;

	/**
	 * Private so that instances only come from create(), which guarantees bundle is non-null
	 * before any put.
	 */
	private BundleBuilder() {
	}

	public static BundleBuilder create() {
		BundleBuilder builder = new BundleBuilder();
		builder.bundle = new Bundle();
		return builder;
	}

	public static String decodeLev1(Activity activity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getString(LEV1);
	}

	public static String decodeLev2(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getString(LEV2);
	}

	public static String decodeLev2(Activity activity) {
		return decodeLev2(activity.getIntent());
	}

	public static String decodeLev3(Activity activity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getString(LEV3);
	}

	/**
	 * With no extras this overload returns an empty string, while the Intent overload returns
	 * null; a missing key still yields null from getString.
	 */
	public static String decodeTargetId(Activity activity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return "";
		}
		return bundle.getString(TARGET_ID);
	}

	public static String decodeTargetId(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getString(TARGET_ID);
	}

	public static String decodeTitle(Activity activity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getString(TITLE);
	}

	public static String decodeString(Activity  activity, String identity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getString(identity);
	}

	/**
	 * The cast is unchecked, so a stored value of another type throws ClassCastException where the
	 * caller assigns the result.
	 */
	public static <T extends Serializable> T decodeObject(Activity activity, String identity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return (T) bundle.getSerializable(identity);
	}

	public static <T extends Serializable> T decodeObject(Activity activity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return (T) bundle.getSerializable(OBJ);
	}

	public static <T extends Serializable> T decodeObject(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return null;
		}
		return (T) bundle.getSerializable(OBJ);
	}

	/**
	 * defValue is used only when there are no extras at all; with extras present, getBoolean
	 * returns false for a missing key.
	 */
	public static boolean decodeBoolean(Activity activity, String key, boolean defValue) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return defValue;
		}
		return bundle.getBoolean(key);
	}

	public static <T extends Parcelable> T decodeParcelable(Activity activity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getParcelable(OBJ);
	}

	public static RelationParams decodeParam(Activity activity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getParcelable(RELATION_PARAMS);
	}

	/**
	 * Reads RELATION_PARAMS with getSerializable, which matches how putTargetParams stores it.
	 */
	public static Serializable getTargetParams(Activity activity) {
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle == null) {
			return null;
		}
		return bundle.getSerializable(RELATION_PARAMS);
	}

	public <T extends Serializable> BundleBuilder putObject(String identity, T object) {
		bundle.putSerializable(identity, object);
		return this;
	}

	public <T extends Serializable> BundleBuilder putObject(T object) {
		return putObject(OBJ, object);
	}

	public BundleBuilder putString(String identity, String value) {
		bundle.putString(identity, value);
		return this;
	}

	//当前页面Id
	public BundleBuilder putTargetId(String targetId) {
		bundle.putString(TARGET_ID, targetId);
		return this;
	}

	//put jump parameters
	public BundleBuilder putTargetParams(RelationParams params) {
		bundle.putSerializable(RELATION_PARAMS, params);
		return this;
	}

	public BundleBuilder putParcelable(Parcelable parcelable) {
		bundle.putParcelable(OBJ, parcelable);
		return this;
	}

	public BundleBuilder putBoolean(String identity, boolean value) {
		bundle.putBoolean(identity, value);
		return this;
	}

	//lev1
	public BundleBuilder putLev1(String lev1) {
		bundle.putString(LEV1, lev1);
		return this;
	}

	//lev2
	public BundleBuilder putLev2(String lev2) {
		bundle.putString(LEV2, lev2);
		return this;
	}

	public BundleBuilder putLev3(String lev3) {
		bundle.putString(LEV3, lev3);
		return this;
	}

	public BundleBuilder putTitle(String title) {
		bundle.putString(TITLE, title);
		return this;
	}

	/**
	 * Returns the live bundle rather than a copy, and the builder stays usable afterwards.
	 */
	public Bundle finish() {
		return bundle;
	}

	private void finishAndSend(Context context, Intent intent, Class<?> target) {
		intent.setClass(context, target);
		if (!(context instanceof Activity)) {
			//非Activity上下文启动页面需要新的任务栈
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// Extras are copied into the Intent at send time, so every put made before this call is
		// included.
		intent.putExtras(finish());
		context.startActivity(intent);
	}

	public void finishAndSend(Context context, Class<?> target) {
		Intent intent = new Intent();
		finishAndSend(context, intent, target);
	}


	/**
	 * object must be a support Fragment or an Activity, and any other value does nothing. The
	 * result is delivered to that object with requestCode.
	 */
	public void finishAndSendWithResult(int requestCode, Object object, Class<?> target) {
		if (object instanceof Fragment) {
			Fragment fragment = (Fragment) object;
			Intent intent = new Intent(fragment.getContext(), target);
			intent.putExtras(finish());
			fragment.startActivityForResult(intent, requestCode);
		} else if (object instanceof Activity) {
			Activity activity = (Activity) object;
			Intent intent = new Intent(activity, target);
			intent.putExtras(finish());
			activity.startActivityForResult(intent, requestCode);
		}
	}



	/**
	 * The route comes from lev1 plus the stored LEV2, and an unknown code returns without
	 * navigating. packetAppJumpParams puts either TARGET_ID or RELATION_PARAMS, so most branches
	 * read a field from params and fall back to TARGET_ID.
	 */
	private void finishAndSend(Context context, String lev1, @Nullable ShareInfo shareInfo) {
		Postcard postcard = parseLev1Postcard(lev1, bundle.getString(LEV2));
		if (postcard == null) {
			return;
		}
		// Set by putTargetParams only when the link's params did not reduce to a single non-empty
		// field.
		RelationParams params = (RelationParams) bundle.get(RELATION_PARAMS);

		// Here TARGET_ID is preferred and relation_url is the fallback. For example, params
		// holding only relation_url were already moved into TARGET_ID, so the url comes from
		// targetId.
		if (LEV_WEB.equals(lev1)) {
			String targetId = bundle.getString(TARGET_ID);
			if (targetId == null && params != null) {
				targetId = params.getRelation_url();
			}
			postcard.withString("url", targetId);
		}
		if (LEV_STRATEGY_TEXT.equals(lev1) || LEV_STRATEGY_VIDEO.equals(lev1)) {
			if (params != null) {
				postcard.withString("artId", params.getArt_id())
						.withString("commentId", params.getComment_id());
			} else {
				postcard.withString("artId", bundle.getString(TARGET_ID));
			}
		}
		if (LEV_TOOL_DETAIL.equals(lev1)) {
			postcard.withString("toolId", bundle.getString(TARGET_ID));
		}
		if (LEV_TAG_CONTENT.equals(lev1) || LEV_TAG_DETAIL.equals(lev1)) {
			postcard.withString("tagId", params != null ? params.getTag_id() : bundle.getString(TARGET_ID));
		}
		if (LEV_ANTHOLOGY.equals(lev1) || LEV_SPECIAL.equals(lev1)) {
			if (params != null) {
				// The special route sends sub_id and the anthology route sends course_id, both
				// under COURSE_ID, since both codes share one route.
				String subject_id = LEV_SPECIAL.equals(lev1) ? params.getSub_id() : params.getCourse_id();
				postcard.withString(COURSE_ID, subject_id);
			} else {
				postcard.withString(COURSE_ID, bundle.getString(TARGET_ID));
			}
		}
		// These side effects run before navigation. The fans code resets the stored local fans
		// count to 0 and posts NewFansMessageEvent; any other lev2 marks has_new_message and posts
		// the tab event.
		if (LEV_MESSAGE.equals(lev1)) {
			if (LEV2_FANS_LIST.equals(bundle.getString(LEV2))) {
				SPUtils.getInstance().put("local_new_fans_count", 0);
				EventProxy.INSTANCE.post(new NewFansMessageEvent());
			} else {
				messageNotificationOpened(LEV_MESSAGE, bundle.getString(LEV2));
			}
		}
		if (LEV_POSTDETAIL.equals(lev1)) {
			if (params != null) {
				postcard.withString("posts_id_detail", params.getInvi_id());
			} else {
				postcard.withString("posts_id_detail", bundle.getString(TARGET_ID));
			}
		}
		if (LEV_TOOLCOMMENT_DETAIL.equals(lev1)) {
			if (params != null) {
					postcard.withString("modules_child_id", params.getTool_id())
							.withString("url", params.getRelation_url());
			} else {
				postcard.withString("modules_child_id", bundle.getString(TARGET_ID));
			}
		}

		if (LEV_CHAT.equals(lev1)) {
			// Passing null lev2 means only the has_new_message flag and MessageEvent are posted,
			// with no MessageOpenedEvent.
			messageNotificationOpened("17", null);
			if (params != null) {
				postcard.withString("receive_user_id", params.getReceive_user_id());
			} else {
				postcard.withString("receive_user_id", bundle.getString(TARGET_ID));
			}
		}

		// ShareInfo is sent as a Gson JSON string under share_info, not as an object extra.
		if (shareInfo != null) {
			Gson gson = new Gson();
			String shareInfoJson = gson.toJson(shareInfo);
			postcard.withString("share_info", shareInfoJson);
		}
		postcard.navigation();
	}

	/**
	 * Always sets has_new_message and posts MessageEvent. It then posts a MessageOpenedEvent
	 * carrying a tab index only when lev2 is non-null.
	 */
	private void messageNotificationOpened(String lev1, @Nullable String lev2) {
		SPUtils.getInstance().put("has_new_message", true);
		EventProxy.INSTANCE.post(new MessageEvent());
		if (lev2 == null) return;
		MessageOpenedEvent event = new MessageOpenedEvent();
		event.setMessageTabPosition(getMessageTabPosition(lev2));
		EventProxy.INSTANCE.post(event);
	}

	/**
	 * Uses the same mapping as the message branch of parseLev1Postcard. For example, "2" gives 1,
	 * "-1" gives 2, and "3" or "99" gives 3, although finishAndSend handles "3" before calling
	 * this.
	 */
	private int getMessageTabPosition(String lev2) {
		int tabPosition = 0;
		switch (lev2) {
			case LEV2_COMMENT_LIST:
				tabPosition = 0;
				break;
			case LEV2_APPROLE_LIST:
				tabPosition = 1;
				break;
			case LEV2_NOTIFICATION_LIST:
				tabPosition = 2;
				break;
			default:
				tabPosition = 3;
				break;
		}
		return tabPosition;
	}

	/**
	 * Returns null for any unlisted code, including an empty string, and callers treat null as no
	 * navigation. lev1 must be non-null because it is trimmed, and for the message code lev2 must
	 * be non-null because it is switched on.
	 */
	private static Postcard parseLev1Postcard(String lev1, String lev2) {
		Postcard postcard = null;
		// Only this lookup trims, so " 2 " finds the strategy route here. The callers' own extra
		// selection compares the untrimmed lev1.
		switch (lev1.trim()) {
			case LEV_WEB:
				postcard = ARouter.getInstance().build("/host/activity/default_web");
				break;
			case LEV_STRATEGY_TEXT:
				postcard = ARouter.getInstance().build("/content/activity/strategy");
				break;
			case LEV_STRATEGY_VIDEO:
				postcard = ARouter.getInstance().build("/content/activity/video");
				break;
			case LEV_TOOL_DETAIL:
				postcard = ARouter.getInstance().build("/old/activity/tooldetail");
				break;
			case LEV_USER_PROFILE:
				postcard = ARouter.getInstance().build("/ucenter/activity/profile");
				break;
			case LEV_SPECIAL:
			case LEV_ANTHOLOGY:
				postcard = ARouter.getInstance().build("/content/activity/anthology");
				break;
			case LEV_TAG_CONTENT:
				postcard = ARouter.getInstance().build("/old/activity/tagcontent");
				break;
			case LEV_TAG_DETAIL:
				postcard = ARouter.getInstance().build("/content/activity/tagdetail");
				break;
			case LEV_MESSAGE:
				// jump to message list container
				if (LEV2_FANS_LIST.equals(lev2)) {
					postcard = ARouter.getInstance().build("/ucenter/fragment/home");
				} else {
					int tabPosition = 0;
					switch (lev2) {
						case LEV2_COMMENT_LIST:
							tabPosition = 0;
							break;
						case LEV2_APPROLE_LIST:
							tabPosition = 1;
							break;
						case LEV2_NOTIFICATION_LIST:
							tabPosition = 2;
							break;
						default:
							tabPosition = 3;
							break;
					}

					// The message container opens on the computed tab, and is_notification_opened
					// marks it as reached from a notification.
					postcard = ARouter.getInstance().build("/message/fragment/message_container")
							.withInt("message_home_tab_position", tabPosition)
							.withBoolean("is_notification_opened", true);
				}
				break;
			case LEV_POSTDETAIL:
				postcard = ARouter.getInstance().build("/community/postsdetail/activity");
				break;
			case "16":
				postcard = ARouter.getInstance().build("/content/toolcommentactivity");
				break;
			case LEV_CHAT:
				postcard = ARouter.getInstance().build("/message/chat/activity");
				break;
		}
		return postcard;
	}


	/**
	 * Static variant that takes the id and url directly instead of reading the bundle. Routes
	 * without a case, such as tag content or user profile, navigate with no id extra. The message
	 * route adds nothing beyond the tab extras set in parseLev1Postcard.
	 */
	public static void navigateMetadata(String lev1, String lev2, String id, String url) {
		Postcard postcard = parseLev1Postcard(lev1, lev2);
		if (postcard == null) {
			return;
		}
		switch (lev1) {
			case LEV_WEB:
				postcard.withString("url", url);
				break;
			case LEV_STRATEGY_TEXT:
			case LEV_STRATEGY_VIDEO:
				postcard.withString("artId", id);
				break;
			case LEV_TOOL_DETAIL:
				postcard.withString("toolId", id);
				break;
			case LEV_TAG_DETAIL:
				postcard.withString("tagId", id);
				break;
			case LEV_SPECIAL:
			case LEV_ANTHOLOGY:
				postcard.withString(COURSE_ID, id);
				break;
			case LEV_POSTDETAIL:
				postcard.withString("posts_id_detail", id);
				break;
			case LEV_TOOLCOMMENT_DETAIL:
				postcard.withString("modules_child_id", id);
				postcard.withString("url",url);
				break;
			case LEV_CHAT:
				postcard.withString("receive_user_id", id);
				break;
			case LEV_MESSAGE:
				break;
		}
		postcard.navigation();
	}

	/**
	 * uri must be non-null, and an empty string returns null. Otherwise the result is a Postcard
	 * that has not yet been navigated, which the caller must navigate itself.
	 */
	public static Postcard parseUri(String uri) {
		Postcard postcard = null;
		if (!uri.isEmpty()) {
			Uri u = Uri.parse(uri);
			String levelOne = "";
			String levelTwo = "";
			String targetId = "";
			String urlParam = "";
			// Names are matched by substring and the checks are independent, so one name can set
			// several values, and the last matching name in iteration order wins. For example,
			// "?level1=2&art_id=55" yields the strategy route with artId "55".
			for (String parameterName : u.getQueryParameterNames()) {
				if (parameterName.contains(LEVEL1)) {
					levelOne = u.getQueryParameter(parameterName);
				}
				if (parameterName.contains(LEVEL2)) {
					levelTwo = u.getQueryParameter(parameterName);
				}
				if (parameterName.contains("id")) {
					targetId = u.getQueryParameter(parameterName);
				}
				if (parameterName.contains("url")) {
					urlParam = u.getQueryParameter(parameterName);
				}
			}

			// If no level1 parameter exists, levelOne stays "" and no route matches, so null is
			// returned.
			postcard = parseLev1Postcard(levelOne, levelTwo);
			if (postcard != null && !targetId.isEmpty()) {
				if (levelOne.equals(LEV_STRATEGY_TEXT) || levelOne.equals(LEV_STRATEGY_VIDEO)) {
					postcard.withString("artId", targetId);
				}
				if (levelOne.equals(LEV_TOOL_DETAIL)) {
					postcard.withString("toolId", targetId);
				}
				if (levelOne.equals(LEV_TAG_CONTENT)) {
					postcard.withString("tagId", targetId);
				}
			}

			// url is attached to whatever route was found, not only the web route.
			if (postcard != null && !urlParam.isEmpty()) {
				postcard.withString("url", urlParam);
			}
		}
		return postcard;
	}



	/**
	 * Params must be written into the bundle before finishAndSend reads them. Any exception from
	 * reflection or routing is printed and swallowed, so a failure simply means no navigation.
	 */
	public void goToTargetPager(Context context, IBaseLink baseLink) {//页面跳转 数据传递
		try {
			packetAppJumpParams(baseLink);
			packetWebJumpParams(baseLink);
			finishAndSend(context, baseLink.getLevel1(), baseLink.getShare_info());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the bundle exactly as the other overload does, but starts no navigation.
	 */
	public void goToTargetPager(int requestCode, Context context, IBaseLink baseLink) {
		try {
			packetAppJumpParams(baseLink);
			packetWebJumpParams(baseLink);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans every declared field of the params object with reflection, counting those that are
	 * non-null and non-empty, and skipping CREATOR and serialVersionUID. Exactly one such field
	 * sends its text as TARGET_ID; zero or several send the whole object. For example, only
	 * art_id="42" gives TARGET_ID "42", while art_id plus comment_id gives RELATION_PARAMS.
	 */
	private void packetAppJumpParams(IBaseLink baseLink) throws Exception {//将传递的参数存到bundle中
		packetLevel(baseLink);

		RelationParams targetParams = baseLink.getRelation_param();
		if (targetParams != null) {
			String targetId = null;
			int count = 0;
			Field[] field = targetParams.getClass().getDeclaredFields();  //取得所有类字段
			for (int j = 0; j < field.length; j++) {
				Field name = field[j];
				// Lets get() read fields regardless of their declared access.
				name.setAccessible(true); //设置些属性是可以访问的
				// Primitive fields come back boxed, so an int field holding 0 yields "0", which
				// counts as a non-empty field.
				Object value = name.get(targetParams);
				if (value != null && !TextUtils.isEmpty(value.toString())
						&& !"CREATOR".equals(name.getName())
						&& !"serialVersionUID".equals(name.getName())) {
					targetId = value.toString();
					count++;
				}
			}

			// 只有一个非空字段时直接作为targetId传递，否则传递整个参数对象
			if (count != 1 || TextUtils.isEmpty(targetId)) {
				putTargetParams(targetParams);
			} else {
				putTargetId(targetId);
			}
		}
	}

	/**
	 * All three levels are written even when null. The title is written only when it is non-empty.
	 */
	private void packetLevel(IBaseLink baseLink) { //页面级别配置
		putLev1(baseLink.getLevel1());
		putLev2(baseLink.getLevel2());
		putLev3(baseLink.getLevel3());
		if (!TextUtils.isEmpty(baseLink.getTitle())) {
			putTitle(baseLink.getTitle());
		}
	}

	/**
	 * is_link 0 stores inline content under LOAD_CONTENT, 1 stores a URL under LOAD_URL, and any
	 * other value adds neither. Because putTitle runs unconditionally here, TITLE ends up holding
	 * the link's title even when empty or null.
	 */
	private void packetWebJumpParams(IBaseLink baseLink) {//H5的跳转
		if (baseLink.getIs_link() == 0) {
			putString(LOAD_CONTENT, baseLink.getLink_content());
		} else if (baseLink.getIs_link() == 1) {
			putString(LOAD_URL, baseLink.getLinkUrl());
		}
		putTitle(baseLink.getTitle());
	}


}
