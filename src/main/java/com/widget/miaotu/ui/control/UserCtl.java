/*
 * Keeps the signed-in user's profile and app settings on the device, and wraps the app's account,
 * social, task and points requests. Each request turns a model into UTF-8 JSON and posts it with
 * excutePost to ipAuth or ipContent plus a path. It then reads the reply as an ErrorMdel envelope,
 * where errorNo 0 means success, and turns its content into the wanted type by serialising and
 * parsing it again. Per-user values go to UserParams, which logout clears. Device-wide values such
 * as init data, image URLs and the first-run flag go to SystemParams and are kept.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.CompanyListMdel;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.CreditDetailsModel;
import com.widget.miaotu.model.CreditRequestModel;
import com.widget.miaotu.model.CreditsModel;
import com.widget.miaotu.model.CreditsRecordModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.model.InfomationProgram;
import com.widget.miaotu.model.InitHomeInfoModel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.InviteFriendModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.model.MyCommentModel;
import com.widget.miaotu.model.MyVisitedModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.ReportModel;
import com.widget.miaotu.model.SignModel;
import com.widget.miaotu.model.TaskModel;
import com.widget.miaotu.model.UrlModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * A process-wide singleton. getInstance(Context) must run once before the no-argument getInstance
 * is used, including from inside postNetWorkUser. Every request method returns at once; results
 * come only through the listener passed in. Some paths end without any callback, so callers should
 * not wait on one being guaranteed.
 */
public class UserCtl extends BaseCtl {

	private static Context			context	= null;
	/**
	 * Set once by the first getInstance(Context) call and never reset in this class, so the first
	 * context given is the one used by the base class.
	 */
	private static UserCtl		instance	= null;
	/**
	 * Monitor for the one-time creation in getInstance(Context), so two threads racing on a null
	 * instance build only one object.
	 */
	private static Object			lockSys	= new Object();

	/**
	 * Returns the same base address used as the prefix of every ipAuth request below.
	 */
	public String getShareUrl(){
		return  ipAuth;
	}
	/**
	 * Creates the singleton on first use. The unlocked check skips the lock once the instance
	 * exists, and the check inside the lock stops a second thread that was waiting from building
	 * another one.
	 */
	@Deprecated
	public static UserCtl getInstance(Context context) {
		if (instance == null) {
			synchronized (lockSys) {
				if (instance == null) {
					instance = new UserCtl(context);
				}
			}
		}
		return instance;
	}
	/**
	 * Only returns an existing instance. Before getInstance(Context) has run, this logs an error
	 * and returns null, so callers dereferencing it right away would fail.
	 */
	public static UserCtl getInstance(){
		if (instance == null) {
			YLog.E("miaotu", "获取UserCtl 失败 请初始化...");
		}
		return instance;
	}
	/**
	 * Private so the only way to build one is getInstance(Context); the context goes to the base
	 * class, which owns the request machinery.
	 */
	private UserCtl(Context context) {
		super(context);
	}

	/**
	 * Wipes all per-user preferences, including the login flag, token and JSON snapshot.
	 * SystemParams values such as platform and init data stay. Unlike loginOut it neither leaves
	 * chat nor closes activities.
	 */
	public void clearBylogout() {
		UserParams.getInstance().clear();
	}

	/**
	 * Stores the platform under SystemParams, so getLoginPlatform still returns it after a logout
	 * clears UserParams.
	 */
	private void save(String loginPlatform) {
		SystemParams.getInstance().setString("platform", loginPlatform);
	}

	/**
	 * Copies a server user into flat UserParams keys that the getters below read. It sets isLogin
	 * to true first. Null strings are stored as "" so getters never see null from this path, and
	 * absent numbers are stored as 0.
	 */
	private void saveUserInfo(User users) {
		setLogin(true);
		UserParams.getInstance().setString("authorization", null == users.getAuthorization() ? "" : users.getAuthorization());
		UserParams.getInstance().setString("nickname", null == users.getNickname() ? "" : users.getNickname());
		UserParams.getInstance().setString("user_name", null == users.getUser_name() ? "" : users.getUser_name());
		UserParams.getInstance().setInt("userId", 0 == users.getUser_id() ? 0 : users.getUser_id());
		UserParams.getInstance().setString("mobile", null == users.getMobile() ? "" : users.getMobile());
		// City, province, area and street all come from the nested address info; when that object
		// is null each is stored as "" rather than skipped, which overwrites any older values.
		UserParams.getInstance().setString("city", null == users.getAddressInfo() ? "" : users.getAddressInfo().getCity());
		UserParams.getInstance().setString("province", null == users.getAddressInfo() ? "" : users.getAddressInfo().getProvince());
		UserParams.getInstance().setString("area", null == users.getAddressInfo() ? "" : users.getAddressInfo().getArea());
		UserParams.getInstance().setString("street", null == users.getAddressInfo() ? "" : users.getAddressInfo().getStreet());
		UserParams.getInstance().setInt("sex", 0 == users.getSexy() ? 0 : users.getSexy());
		UserParams.getInstance().setString("hx_password", null == users.getHx_password() ? "" : users.getHx_password());
		UserParams.getInstance().setString("hx_user_name", null == users.getHx_user_name() ? "" : users.getHx_user_name());
		UserParams.getInstance().setInt("follow_id", 0 == users.getFollow_id() ? 0 : users.getFollow_id());
		UserParams.getInstance().setString("email", null == users.getEmail() ? "" : users.getEmail());
		UserParams.getInstance().setString("department", null == users.getDepartment() ? "" : users.getDepartment());
		UserParams.getInstance().setString("heed_image_url", null == users.getHeed_image_url() ? "" : users.getHeed_image_url());
		// Latitude and longitude pass through their string form into a float, so 39.9 becomes
		// "39.9" and then 39.9f. Precision beyond a float is lost, and a missing address gives
		// 0.0f.
		UserParams.getInstance().setFloat("latitude", null == users.getAddressInfo() ? 0.0f : Float.valueOf(String.valueOf(users.getAddressInfo().getLatitude())));
		UserParams.getInstance().setFloat("longitude", null == users.getAddressInfo() ? 0.0f : Float.valueOf(String.valueOf(users.getAddressInfo().getLongitude())));
		UserParams.getInstance().setInt("i_type_id", 0 == users.getI_type_id() ? 0 : users.getI_type_id());
		UserParams.getInstance().setString("company_name", null == users.getCompany_name() ? "" : users.getCompany_name());
		UserParams.getInstance().setInt("user_authentication", 0 == users.getUser_authentication() ? 0 : users.getUser_authentication());
		UserParams.getInstance().setString("business_license_url", null == users.getBusiness_license_url() ? "" : users.getBusiness_license_url());
		// The remaining balance lives inside the experience info object; with none present the
		// stored value is reset to 0 instead of keeping the old one.
		UserParams.getInstance().setInt("residual_value", null == users.getExperience_info() ? 0 : users.getExperience_info().getResidual_value());
		UserParams.getInstance().setInt("map_callout", 0 == users.getMap_callout() ? 0 : users.getMap_callout());
		UserParams.getInstance().setString("position", null == users.getPosition() ? "" : users.getPosition());
		UserParams.getInstance().setString("province", null == users.getProvince() ? "" : users.getProvince());
		UserParams.getInstance().setInt("auth_status", 0 == users.getAuth_status() ? 0 : users.getAuth_status());
		UserParams.getInstance().setInt("identity_flag", 0 == users.getIdentity_flag() ? 0 : users.getIdentity_flag());
	}

	/**
	 * Rebuilds the full profile from the JSON snapshot that setUserModel or postNetWorkUser wrote.
	 * When nothing is stored, for example after logout, a fresh empty User is returned instead of
	 * null.
	 */
	public User getUserModel(){
		User userModel;
		String allUserinfo = UserParams.getInstance().getString("allUserinfo", "");
		if(ValidateHelper.isNotEmptyString(allUserinfo)){
			userModel = JSONHelper.jsonToObject(allUserinfo, User.class);
		}else {
			userModel = new User();
		}
		return  userModel;
	}
	/**
	 * Replaces the whole snapshot; the flat keys written by saveUserInfo are not touched, so the
	 * two can differ if only one is updated.
	 */
	public void setUserModel(User user){
		String userString = JSONHelper.objToJson(user);
		UserParams.getInstance().setString("allUserinfo", userString);
	}
	public int getUserResidual(){
		int residual=UserParams.getInstance().getInt("residual_value", 0);
		return residual;
	}
	/**
	 * Changes only the flat residual_value key; the snapshot read by getUserModel keeps its own
	 * value.
	 */
	public void setUserResidual(int value){
		UserParams.getInstance().setInt("residual_value",value);

	}
	/**
	 * postNetWorkUser reads this value before saving a server profile and writes it back
	 * afterward, so a flag set here survives profile updates made through that path.
	 */
	public void setIdentityFlag(int type) {
		UserParams.getInstance().setInt("identity_flag", type);
	}
	public int getIdentityFlag() {
		return UserParams.getInstance().getInt("identity_flag", 0);
	}
	/**
	 * The getters from here on each read one key written by saveUserInfo. Absent keys give "" for
	 * strings, 0 for ints and 0.0f for coordinates, so an empty value cannot be told apart from an
	 * unset one.
	 */
	public int getUserITypeId(){
		return UserParams.getInstance().getInt("i_type_id", 0);
	}
	public String getUserCompanyName(){
		return UserParams.getInstance().getString( "company_name", "");
	}
	public float getUserLatitude(){
		return UserParams.getInstance().getFloat("latitude", 0.0f);
	}
	public float getUserLongitude(){
		return UserParams.getInstance().getFloat("longitude", 0.0f);
	}
	public String getUserEmail(){
		return UserParams.getInstance().getString("email", "");
	}
	public String getUserDepartment(){
		return UserParams.getInstance().getString("department", "");
	}
	public String getUserImage() {
		return UserParams.getInstance().getString( "heed_image_url", "");
	}
	public String getUserName(){
		return UserParams.getInstance().getString( "user_name", "");

	}
	/**
	 * 0 means no user id was stored, as after logout or before the first login.
	 */
	public int getUserId(){
		return UserParams.getInstance().getInt( "userId", 0);
	}
	public int getAuthStatus() {
		return UserParams.getInstance().getInt("auth_status", 0);
	}

	public int getFollowId(){
		return UserParams.getInstance().getInt( "follow_id", 0);
	}
	public String getUserNickname(){
		return UserParams.getInstance().getString(  "nickname", "");

	}
	public String getUserCity(){
		return UserParams.getInstance().getString( "city", "");
	}
	public String getUserProvince(){
		return UserParams.getInstance().getString( "province", "");
	}
	public String getUserArea(){
		return UserParams.getInstance().getString( "area", "");
	}
	public String getUserStreet(){
		return UserParams.getInstance().getString( "street", "");

	}
	public int getUserSex(){
		return UserParams.getInstance().getInt( "sex", 0);
	}
	public String getMoblie(){
		return UserParams.getInstance().getString( "mobile", "");
	}

	/**
	 * Writes only the flat mobile key; the JSON snapshot and the server copy are left as they
	 * were.
	 */
	public void setMoblie(String phone) {
		UserParams.getInstance().setString( "mobile", phone);
	}

	/**
	 * Both chat credentials feed HxLogin; when either is empty that method returns without trying
	 * to log in.
	 */
	public String getHuanXinID(){
		return UserParams.getInstance().getString( "hx_user_name", "");
	}
	public String getHuanXinPw(){

		return UserParams.getInstance().getString( "hx_password", "");
	}


	/**
	 * Reads from SystemParams, not UserParams, so the value stays after logout.
	 */
	public String getLoginPlatform() {
		return SystemParams.getInstance().getString("platform", "");
	}

	/**
	 * The authorization value saved at login; "" when nobody is logged in or after UserParams is
	 * cleared.
	 */
	public String getAccessToken() {
		return  UserParams.getInstance().getString("authorization", "");
	}
	public String getPosition(){
		return  UserParams.getInstance().getString("position", "");
	}
	/**
	 * True only after saveUserInfo has run; defaults to false, so a cleared store reads as logged
	 * out.
	 */
	public boolean isLogin() {
		return UserParams.getInstance().getBoolean("isLogin", false);
	}

	public void setLogin(boolean loginStatus) {
		UserParams.getInstance().setBoolean("isLogin", loginStatus);
	}
	/**
	 * Defaults to true, so a fresh install reports first run until setFirst(false) is stored;
	 * SystemParams keeps it across logouts.
	 */
	public boolean isFirst() {
		return SystemParams.getInstance().getBoolean("isFirst", true);
	}

	public void setFirst(boolean f) {
		SystemParams.getInstance().setBoolean("isFirst", f);
	}
	/**
	 * Stores the model as JSON. A null model, or one that serialises to an empty string, leaves
	 * any earlier stored value in place.
	 */
	public void setReceviePraise(RecevicePraiseModel model){
		if(null!=model){
			String praiseModel = JSONHelper.objToJson(model);
			if(ValidateHelper.isNotEmptyString(praiseModel)){
				UserParams.getInstance().setString("recevicePraise", praiseModel);
			}
		}

	}
	/**
	 * Storing "" makes getReceviePraise fall back to a new empty model on the next read.
	 */
	public void clearReceviePraise(){

		UserParams.getInstance().setString("recevicePraise", "");
	}
	/**
	 * Never returns null for an empty store: "" yields a new RecevicePraiseModel, and otherwise
	 * the stored JSON is parsed.
	 */
	public RecevicePraiseModel getReceviePraise(){
		RecevicePraiseModel praiseModel;
		String recevicePraiseModel = UserParams.getInstance().getString("recevicePraise", "");
		if(ValidateHelper.isNotEmptyString(recevicePraiseModel)){
			praiseModel = JSONHelper.jsonToObject(recevicePraiseModel, RecevicePraiseModel.class);
		}else{
			praiseModel = new RecevicePraiseModel();
		}
		return praiseModel;
	}
	/**
	 * Posts the credentials to the registerAndLogin/login path and goes through the shared login
	 * flow, which stores the session and starts chat login on success.
	 */
	public void login(User user, final ResponseObjectListener<User> listener) {
		String url=ipAuth+"registerAndLogin/login";
		YLog.E("User login");
		netWorkLogin(url,user,listener);
	}
	/**
	 * Same flow as login, only posted to the registerAndLogin/wxlogin path.
	 */
	public void weiXinlogin(User user, final ResponseObjectListener<User> listener) {
		String url=ipAuth+"registerAndLogin/wxlogin";
		YLog.E("User login");
		netWorkLogin(url,user,listener);
	}

	/**
	 * Shared by password and WeChat login. On errorNo 0 with a parsable user it runs, in order:
	 * save the profile fields, save the JSON snapshot, log in to chat, push the device location,
	 * then notify the listener. A null or unparsable body ends without any callback. A failure
	 * response with no body reaches onFailure with null.
	 */
	private void netWorkLogin(String url,User user,final ResponseObjectListener<User> listener) {
		// If serialising fails the entity stays null and the post is still sent, so the server
		// sees an empty body.
		HttpEntity entity = null;
		try {
			String userJson = JSONHelper.objToJson(user);
			entity = new StringEntity(userJson, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ErrorMdel response = null;
				if (null != responseBody) {
					ErrorMdel responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (null != responseMdel) {
						YLog.E("onSuccess ErrorMdel errorNo=" + responseMdel.getErrorNo());
						if (0 == responseMdel.getErrorNo()) {
							// The envelope content arrives as a generic parsed value; writing it
							// back to JSON and parsing it as User turns it into the typed model.
							User user = JSONHelper.jsonToObject(JSONHelper.objToJson(responseMdel.getContent()), User.class);
							if (null != user) {
								// Profile keys and the snapshot are stored before chat login and
								// the location push, so both see the new session right away. The
								// snapshot therefore holds the server's address, not the device
								// one.
								saveUserInfo(user);
								setUserModel(user);
								HxLogin(user.getHx_user_name(),user.getHx_password());
								// updateLocation replaces the address on this same object before
								// sending, so the user passed to the listener next carries the
								// device address, not the server's.
								updateLocation(user);
								listener.onSuccess(user);
								return;
							}
						}
						// Reached when errorNo is non-zero or the content does not parse as a
						// User; in both cases the parsed envelope is passed on. The null test can
						// never pick response here.
						listener.onFailure(null == responseMdel ? response : responseMdel);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if (null != responseBody) {
					YLog.E("ldg", "用户登录失败：" + new String(responseBody));
					ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(null == errorMdel ? null : errorMdel);
				}else{
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * Sets the user's address to the location in MiaoTuAppcation.address and posts the whole user
	 * to user/updateUserAdress. Nothing is reported back; both outcomes are only logged.
	 */
	private void updateLocation(User user){
		Address addressMode = MiaoTuAppcation.address;
		user.setAddressInfo(addressMode);
		final String url = ipAuth + "user/updateUserAdress";
		StringEntity entity = null;
		try {
			String userJson = JSONHelper.objToJson(user);
			entity = new StringEntity(userJson, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (null != responseBody) {
					// 解析错误信息
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					YLog.D("服务器定位成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				if (null != responseBody) {
					// 解析错误信息
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody),
							ErrorMdel.class);
					YLog.D("服务器定位失败");
				}

			}
		});
	}
	/**
	 * Logs in to the chat service with the stored chat name and password. Empty values skip it
	 * silently, and a failure is only logged, so app login still counts as successful if chat
	 * login fails.
	 */
	public void HxLogin(final String hxid, final String hxpwd) {
		if (ValidateHelper.isEmptyString(hxid)||ValidateHelper.isEmptyString(hxpwd)) {
			return;
		}
		// On success, the current chat user is recorded first, then group and contact listeners
		// are registered. Groups and conversations load after that, and the profile is fetched
		// last.
		EMChatManager.getInstance().login(hxid, hxpwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				DemoHelper.getInstance().setCurrentUserName(hxid);
				DemoHelper.getInstance().registerGroupAndContactListener();
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
				YLog.E("登陆聊天服务器成功！");
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				YLog.E("userName="+hxid);
				YLog.E("登陆聊天服务器失败 code="+code+"message="+message);

			}
		});

	}

	/**
	 * Posts the code request to the register SMS path. Success gives the listener null since the
	 * reply carries no payload. A parsed non-zero errorNo goes to onFailure, and a null body on
	 * success calls nothing.
	 */
	public void getVCode(CodeMdel codeMdel,final ResponseObjectListener listener){
			String url=ipAuth+"registerAndLogin/sendRegisterSms";
		HttpEntity entity = null;
		try {
			String userJson = JSONHelper.objToJson(codeMdel);
			entity = new StringEntity(userJson, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A non-null body counts as success unless it parses with a non-zero errorNo,
				// which is reported through onFailure.
				if (null != responseBody) {
					YLog.E("ldg", "获取验证码：" + new String(responseBody));
					ErrorMdel responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (null != responseMdel && 0 != responseMdel.getErrorNo()) {
						listener.onFailure(responseMdel);
						return;
					}
					listener.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if (null != responseBody) {
					YLog.E("ldg", "获取验证码失败：" + new String(responseBody));
					ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(null == errorMdel ? null : errorMdel);


				}else{
					listener.onFailure(null);
				}
			}
		});
	}
	/**
	 * Checks a code with the server. errorNo 0 gives onSuccess(null) and a non-zero errorNo gives
	 * onFailure with the envelope. A body that is missing or does not parse calls no listener
	 * method.
	 */
	public void verificationVCode(CodeMdel codeMdel,final ResponseObjectListener listener){
		final String url=ipAuth+"registerAndLogin/validateCode";
		HttpEntity entity = null;
		try {
			String userJson = JSONHelper.objToJson(codeMdel);
			entity = new StringEntity(userJson, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (null != responseBody) {
					ErrorMdel responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (null != responseMdel) {
						YLog.E("getIdByUserInfo onSuccess " + responseMdel.toString());
						if (0== responseMdel.getErrorNo()) {
							listener.onSuccess(null);
							return;
						}
						listener.onFailure(null == responseMdel ? null : responseMdel);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if (null != responseBody) {
					ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(null == errorMdel ? null : errorMdel);
				}else{
					listener.onFailure(null);
				}
			}
		});
	}
	/**
	 * Registration sends the user to registUser through postNetWorkUser, so a successful reply is
	 * also saved locally as the current profile.
	 */
	public void userRegiser(User user, final ResponseObjectListener<User> listener) {

			String url=ipAuth+"registerAndLogin/registUser";
		HttpEntity entity = null;
		try {
			String userJson = JSONHelper.objToJson(user);
			entity = new StringEntity(userJson, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		postNetWorkUser(url,user,listener);
	}
	/**
	 * Looks a user up through the openModel path; the reply is handled by baseGetIdByUserInfo and
	 * nothing is stored.
	 */
	public void getIdByUserInfo(User user, ResponseObjectListener<User> listener){
		String url=ipAuth+"openModel/selectUserInfoForId";

		baseGetIdByUserInfo(url,user,listener);
	}
	/**
	 * Same lookup as getIdByUserInfo through the user/ path instead of openModel/.
	 */
	public void getIdByUserInfoForCloud(User user, ResponseObjectListener<User> listener){
		String url=ipAuth+"user/selectUserInfoForId";

		baseGetIdByUserInfo(url,user,listener);
	}

	/**
	 * A null user sends nothing and calls no listener method. On errorNo 0 a parsed User goes to
	 * onSuccess. A non-zero code, or content that will not parse, goes to onFailure with the
	 * envelope.
	 */
	public void baseGetIdByUserInfo( String url,User user, final ResponseObjectListener<User> listener){
		if(null!=user){
			HttpEntity entity = null;
			try {
				String userJson = JSONHelper.objToJson(user);
				entity = new StringEntity(userJson, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url,entity,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					ErrorMdel response = null;
					if (null != responseBody) {
						ErrorMdel responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if (null != responseMdel) {
							if (0== responseMdel.getErrorNo()) {
								User user = JSONHelper.jsonToObject(JSONHelper.objToJson(responseMdel.getContent()), User.class);
								if (null != user) {
									listener.onSuccess(user);
									return;
								}
							} else {
								YLog.E("getIdByUserInfo FAILURE");

							}
							listener.onFailure(null == responseMdel ? response : responseMdel);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if (null != responseBody) {
						ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						if (null != errorMdel) {
							YLog.E("ldg", errorMdel.toString());
							if (null != listener) {
								listener.onFailure(errorMdel);
							}
						}
					}else if(null!=listener){
						listener.onFailure(null);
					}
				}
			});
		}
	}
	/**
	 * Returns null when no init data has been stored yet, so callers must check before use.
	 */
	public InitializationMdel getInitinfo(){
		String initinfo = SystemParams.getInstance().getString("initInfo", "");
		InitializationMdel inimodel=null;
		if(ValidateHelper.isNotEmptyString(initinfo)){
			inimodel=JSONHelper.jsonToObject(initinfo, InitializationMdel.class);
		}else{
			inimodel=null;
		}
		return inimodel;
	}

	/**
	 * {@link UserCtl#getInitinfo()} 在获取初始化数据的方法中以设置
	 * @param json
	 */
	public void setInitinfo(String json){
		SystemParams.getInstance().setString("initInfo", json);
	}
	/**
	 * Returns the init data's program list only when it has at least one entry; a missing init
	 * record or an empty list both give null.
	 */
	public ArrayList<InfomationProgram> getInfomationTabs(){
		InitializationMdel userInitinfo = getInitinfo();
		if(null!=userInitinfo){
			ArrayList<InfomationProgram> infomationProgramLsit = userInitinfo.getInfomationProgramLsit();
			if(ValidateHelper.isNotEmptyCollection(infomationProgramLsit)){
				return infomationProgramLsit;
			}
		}
		return null;
	}
	/**
	 * Fetches init data for the given address. On success it caches it and applies image URLs and
	 * home items before the listener runs. The extra "3" argument goes to an excutePost overload
	 * defined elsewhere.
	 */
	public void getInitInfo(Address address, final ResponseObjectListener<InitializationMdel> listener){

		String url=ipAuth+"registerAndLogin/InitializationDictionary";
		StringEntity entity = null;
		try {
			String strJson = JSONHelper.objToJson(address);
			entity =new StringEntity(strJson,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, "3",entity,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel error=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=error){
						YLog.E("getInitInfo ErrorMdel"+error.toString());
						if(0==error.getErrorNo()){
							InitializationMdel model =JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), InitializationMdel.class);
							if(null!=model){
								// The raw content JSON is stored, not the parsed model, so
								// getInitinfo re-parses exactly what the server sent. If the
								// content does not parse, nothing is stored and no listener method
								// is called.
								UserCtl.this.setInitinfo(JSONHelper.objToJson(error.getContent()));
								setImageUrl(model);
								setHomeItem(model);
								listener.onSuccess(model);
							}
						}else{
							listener.onFailure(null==error?null:error);
						}

					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if (null != responseBody) {
					ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					if (null != errorMdel) {
						YLog.E("ldg", errorMdel.toString());
						if (null != listener) {
							listener.onFailure(errorMdel);
						}
					}
				}else if(null!=listener){
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 以来{@link UserCtl#setInitinfo(String)}在get init 未存数据之后 一并设置在本地
	 * @param model
     */
	public void setHomeItem(InitializationMdel model){
		if(model!=null){
			// A null item list leaves the earlier configClient value untouched, so old home items
			// persist until a reply carries a new list.
			ArrayList<ConfigClientItem> list = model.getConfigClientItemList();
				if(list!=null)
				{
					YLog.E("setHomeItem models="+list.toString());
					String json = JSONHelper.objToJson(list);
					SystemParams.getInstance().setString("configClient",json);
				}

		}
	}
	/**
	 * Returns null when nothing has been stored, and otherwise parses the saved JSON list.
	 */
	public ArrayList<ConfigClientItem> getHomeItem(){
		String json = SystemParams.getInstance().getString("configClient","");
		ArrayList<ConfigClientItem> list = null;
		if(ValidateHelper.isNotEmptyString(json)){
			list = (ArrayList<ConfigClientItem>) JSONHelper.jsonToList(json,ConfigClientItem.class);
			}

		return list;
	}
	/**
	 * Static so it can run without an instance. Each address is replaced only when the server sent
	 * a non-empty value, so an empty field keeps the one already stored.
	 */
	public static void setImageUrl(InitializationMdel inimodel){
		if(null!=inimodel){
			UrlModel urlModel=inimodel.getUrlInfo();
			if(null!=urlModel){
				if(ValidateHelper.isNotEmptyString(urlModel.getUrl_read())){
					setUrlPath(urlModel.getUrl_read());
				}
				if(ValidateHelper.isNotEmptyString(urlModel.getUrl_write())){
					setWriteUrlPath(urlModel.getUrl_write());

				}
			}

		}
	}
	/**
	 * Falls back to the value serverUrl builds from a fixed address until setImageUrl stores one
	 * from init data.
	 */
	public static String getUrlPath(){
		return SystemParams.getInstance().getString( "imageUrlPath", serverUrl("http://images.example"));

	}

	public static void setUrlPath(String url) {
		SystemParams.getInstance().setString( "imageUrlPath", url);
	}
	/**
	 * Posts the reset model to registerAndLogin/resetPassword. errorNo 0 calls onSuccess with no
	 * payload; a non-zero code gives onFailure with the envelope; a missing or unparsable success
	 * body calls nothing.
	 */
	public void modifyPassword(ModifyPassModel model, final ResponseListener listener){

		String url=ipAuth+"registerAndLogin/resetPassword";
		StringEntity entity = null;
		try {
			String userLogin = JSONHelper.objToJson(model);
			entity = new StringEntity(userLogin, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url,entity,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=responseMdel){
						YLog.E("请求成功"+responseMdel.toString());
						if(0==responseMdel.getErrorNo()){
							listener.onSuccess();
							return;
						}else{
							listener.onFailure((null==responseMdel)?null:responseMdel);
						}
						}
					}
				}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);

				}else{
					listener.onFailure(null);
				}
			}
		});
	}
	/**
	 * Same fallback rule as getUrlPath, for the upload address kept under writeImageUrlPath.
	 */
	public static String getWriteUrlPath(){
		return SystemParams.getInstance().getString( "writeImageUrlPath", serverUrl("https://oss-cn-beijing.aliyuncs.com"));

	}

	public static void setWriteUrlPath(String url) {
		SystemParams.getInstance().setString( "writeImageUrlPath", url);
	}

	/**
	 * 云平台个人资料修改
	 * @param user
	 * @param listener
     */
	public void UpdateUserInfo(User user ,ResponseObjectListener<User> listener){
		// Goes through postNetWorkUser, so the saved profile is replaced by the server's reply to
		// the update.
		String url = ipAuth +"user/updateUser";
		postNetWorkUser(url, user, listener);
	}

	/**
	 * 平台认证接口
	 * @param user
	 * @param listener
     */
	public void applyUserInfo(User user ,ResponseObjectListener<User> listener){
		// Also stores the returned profile locally through postNetWorkUser.
		String url = ipAuth +"user/completeUserCloudInfoById";
		postNetWorkUser(url, user, listener);
	}

	/**
	 * 云平台认证
	 * @param user
	 * @param listener
     */
	public void applyCloudInfo(User user ,ResponseObjectListener<User> listener){
		// Like the two above, a successful reply replaces the stored profile.
		String url = ipAuth +"user/authenticationForUser";
		postNetWorkUser(url, user, listener);
	}

	/**
	 * 针对User的网络请求方法
	 * @param url
	 * @param user
	 * @param listener
     */
	private void postNetWorkUser(String url,User user,final ResponseObjectListener<User> listener){
		// A null user sends nothing and calls no listener method. On errorNo 0 with a parsable
		// User, the flat keys and the snapshot are both replaced. identity_flag is kept as it was
		// locally.
		if(null!=user){
			HttpEntity entity = null;
			try {
				String userLogin = JSONHelper.objToJson(user);
				entity = new StringEntity(userLogin, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url,entity,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					ErrorMdel response = null;
					if(null!=responseBody){
						ErrorMdel  responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if(null!=responseMdel){
							YLog.E("onSuccess errorNo="+responseMdel.getErrorNo());
							if(0==responseMdel.getErrorNo()){
								User userHttp = JSONHelper.jsonToObject(JSONHelper.objToJson(responseMdel.getContent()), User.class);
								if(null!=userHttp){
									YLog.E("onSuccess User userId="+userHttp.getUser_id());
									// saveUserInfo overwrites identity_flag with the server's
									// value, so the local value is read first and written back
									// after. This call relies on the singleton already existing.
									int identityFlag = UserCtl.getInstance().getIdentityFlag();
									saveUserInfo(userHttp);
                                    // The snapshot is the envelope content re-serialised, not the
                                    // parsed User, so fields User does not model still reach
                                    // getUserModel's JSON.
                                    UserParams.getInstance().setString("allUserinfo", JSONHelper.objToJson(responseMdel.getContent()));
									UserParams.getInstance().setInt( "identity_flag", identityFlag);
									listener.onSuccess(userHttp);
									return;
								}

							}
							listener.onFailure(null==responseMdel?response:responseMdel);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){
						ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("ldg", errorMdel.toString());
							if(null!=listener){
								listener.onFailure(errorMdel);
							}
						}
					}else if(null!=listener){
						listener.onFailure(null);
					}
				}
			});
		}
	}
	/**
	 * Posts a location query to openModel/selectUserByList. onSuccess fires only when the content
	 * parses as a UserListModel; a parse miss at errorNo 0 calls nothing.
	 */
	public void getLatLngByUser(LocationMdel locationMdel,final ResponseObjectListener<UserListModel> listener){

		String url = ipAuth+"openModel/selectUserByList";
		if(null!=locationMdel){
			HttpEntity entity = null;
			try {
				String latLng = JSONHelper.objToJson(locationMdel);
				entity = new StringEntity(latLng, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url,entity,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if(null!=responseBody){
						ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("e",errorMdel.toString());
							if(0==errorMdel.getErrorNo()){
								UserListModel model=JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), UserListModel.class);
								if(null!=model){
									YLog.E("UserListModel= "+model.toString());
									listener.onSuccess(model);
								}
							}else{
								listener.onFailure(null==errorMdel?null:errorMdel);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){

						ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);

						if(null!=errorMdel){
							YLog.E("ldg", errorMdel.toString());
							if(null!=listener){
								listener.onFailure(errorMdel);
							}
						}
					}else if(null!=listener){
						listener.onFailure(null);
					}
			}
		});
		}

	}

	/**
	 * 根据id获取用户的identity集合
	 * 全局方法
	 * @param user
	 * @param listener
     */
	public void selectIdentityById(User user, final ResponseArrayListener<Integer>listener){
		// Uses ipContent, unlike the user lookups on ipAuth. An empty or unparsable identity list
		// at errorNo 0 calls no listener method, so callers only hear of non-empty results.
		String url = ipContent +"openModel/selectIdentikeyForUserID";
		if(null!=user){
			HttpEntity entity =null;
			try{
				String json = JSONHelper.objToJson(user);
				entity = new StringEntity(json,"utf-8");
			}catch (Exception e){
				e.printStackTrace();
			}
			excutePost(url, entity,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					ErrorMdel response = null;
					if(null!=responseBody){
						ErrorMdel responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if(null!=responseMdel){
							if(0==responseMdel.getErrorNo()){
								ArrayList<Integer> list = (ArrayList<Integer>) JSONHelper.jsonToList(
										JSONHelper.objToJson(responseMdel.getContent()), Integer.class);
								if(ValidateHelper.isNotEmptyCollection(list)){
									listener.onSuccess( list);
								}
							}else{
								listener.onFailure(null==responseMdel?response:responseMdel);
							}
						}else{
							listener.onFailure(null==responseMdel?response:responseMdel);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){
						ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("ldg", errorMdel.toString());
							if(null!=listener){
								listener.onFailure(errorMdel);
							}
						}
					}else if(null!=listener){
						listener.onFailure(null);
					}
				}
			});
		}


	}
	/**
	 * Posts the location query to openModel/selectUserCompanyNameforTypeId. At errorNo 0 the
	 * parsed list goes to onSuccess even when it is null, so callers must check.
	 */
	public void getLatLngByCompanyName(LocationMdel locationMdel, final ResponseArrayListener<User> listener){

		String url = ipAuth+"openModel/selectUserCompanyNameforTypeId";
		if(null!=locationMdel){
			HttpEntity entity = null;
			try {
				String latLng = JSONHelper.objToJson(locationMdel);
				entity = new StringEntity(latLng, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url,entity,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if(null!=responseBody){

						ErrorMdel response = null;
						ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("onSuccess "+errorMdel.toString());
							if(0==errorMdel.getErrorNo()){
								ArrayList<User> list = (ArrayList<User>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), User.class);
								listener.onSuccess(list);
								return;
							}else{
								listener.onFailure(null==errorMdel?response:errorMdel);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){
						ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("ldg", errorMdel.toString());
							if(null!=listener){
								listener.onFailure(errorMdel);
							}
						}
					}else if(null!=listener){
						listener.onFailure(null);
					}
				}
			});
		}
	}

	/**
	 * Nearby companies and nearby users (below) share postNetWorkCompanyLits and differ only in
	 * path.
	 */
	public void getLatLngByCompanyList(LocationMdel locationMdel, final ResponseObjectListener<CompanyListMdel> listener){
		String url = ipAuth+"openModel/selectNearCompanyList";
		postNetWorkCompanyLits(url, locationMdel, listener);
	}
	public void selectUserList(LocationMdel locationMdel, final ResponseObjectListener<CompanyListMdel> listener){
		String url = ipAuth+"openModel/selectNearUserList";
		postNetWorkCompanyLits(url, locationMdel, listener);
	}

	/**
	 * A null location sends nothing. On errorNo 0 the parsed CompanyListMdel goes to onSuccess,
	 * even if null. A non-zero code goes to onFailure with the envelope.
	 */
	private void postNetWorkCompanyLits(String url,  LocationMdel locationMdel, final ResponseObjectListener<CompanyListMdel> listener ){
		if(null!=locationMdel){
			HttpEntity entity = null;
			try {
				String latLng = JSONHelper.objToJson(locationMdel);
				entity = new StringEntity(latLng, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url,entity,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if(null!=responseBody){
						ErrorMdel  errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("onSuccess "+errorMdel.toString());
							if(0==errorMdel.getErrorNo()){
								CompanyListMdel model=JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), CompanyListMdel.class);
								listener.onSuccess(model);
								return;
							}
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){
						ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel) {
							YLog.E("ldg", errorMdel.toString());
							if(null!=listener){
								listener.onFailure(errorMdel);
							}
						}
					}else if(null!=listener){
						listener.onFailure(null);
					}
				}
			});
		}

	}


	/**
	 * Fetches the user's comments for the page in listModel. A null list at errorNo 0 calls
	 * nothing, and a missing or unparsable success body calls nothing as well.
	 */
	public void getCommentList(ListModel listModel,final ResponseArrayListener listener){
		String url=ipContent+"user/selectUserComments";
		HttpEntity entity = null;
		try {
			String strJson = JSONHelper.objToJson(listModel);

			entity =new StringEntity(strJson,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("评论列表成功"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							ArrayList<MyCommentModel> list = (ArrayList<MyCommentModel>) JSONHelper.jsonToList(
									JSONHelper.objToJson(errorMdel.getContent()), MyCommentModel.class);
							if(list!=null){
								// Only page 0 is cached in SystemParams, so the stored copy always
								// holds the first page; later pages are passed through without
								// saving.
								if(listModel.getPage()==0){
									SystemParams.getInstance().setString( "myCommentList", JSONHelper.objToJson(errorMdel.getContent()));
								}
							listener.onSuccess(list);
							}
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if (null != responseBody) {
					YLog.E("ldg", "求购列表请求失败：" + new String(responseBody));
					ErrorMdel	errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);

					listener.onFailure(null == errorMdel ? null : errorMdel);
					return;
				}else{
					listener.onFailure(null);
				}
			}
		});
	}
	/**
	 * Same paging and page-0 caching as getCommentList, saved under myVisitedList.
	 */
	public void getMyVisitedList(ListModel listModel,final ResponseArrayListener<MyVisitedModel> listener){
		String url=ipContent+"user/selectViewsList";
		HttpEntity entity = null;
		try {
			String strJson = JSONHelper.objToJson(listModel);
			entity =new StringEntity(strJson,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("看过我的列表列表成功"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							ArrayList<MyVisitedModel> list = (ArrayList<MyVisitedModel>) JSONHelper.jsonToList(
									JSONHelper.objToJson(errorMdel.getContent()), MyVisitedModel.class);
							if(list!=null){
								if(listModel.getPage()==0){
									SystemParams.getInstance().setString( "myVisitedList", JSONHelper.objToJson(errorMdel.getContent()));
								}
								listener.onSuccess(list);
							}
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if (null != responseBody) {
					YLog.E("ldg", "看过我的列表请求失败：" + new String(responseBody));
					ErrorMdel	errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);

					listener.onFailure(null == errorMdel ? null : errorMdel);
					return;
				}else{
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * Records that the current user viewed someone; errorNo 0 gives onSuccess with no payload, and
	 * a non-zero code gives onFailure with the envelope.
	 */
	public void visitedSomeone(AgreeModle modle, final ResponseListener listener){
		String url=ipContent+"openModel/viewUser";
		HttpEntity entity = null;
		try {
			String strJson = JSONHelper.objToJson(modle);
			entity =new StringEntity(strJson,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel responseMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=responseMdel){
						YLog.E("请求成功"+responseMdel.toString());
						if(0==responseMdel.getErrorNo()){
							listener.onSuccess();
							return;
						}else{
							listener.onFailure((null==responseMdel)?null:responseMdel);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);
				}else{
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * Order: chat logout first, then every activity is closed, then per-user preferences are
	 * wiped. SystemParams data such as init info and image addresses stays for the next login.
	 */
	public void loginOut(){

		EMChatManager.getInstance().logout();
		MiaoTuAppcation.getInstance().finishAllActivities();
		UserParams.getInstance().clear();
	}

	/**
	 * Sends feedback to user/addFeedBack; errorNo 0 gives onSuccess, a non-zero code gives
	 * onFailure, and a missing or unparsable success body calls nothing.
	 */
	public void userFeedBack(FeedBackModel model, final ResponseListener listener){

		String url = ipContent +"user/addFeedBack";
		HttpEntity entity = null;
		try {
			String feedBackModel = JSONHelper.objToJson(model);
			entity =new StringEntity(feedBackModel,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){

					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("请求成功"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							listener.onSuccess();
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);
				}else{
					listener.onFailure(null);
				}

			}
		});
	}

	/**
	 * Binds a phone number on the server only; the local mobile key is not updated here, so
	 * setMoblie must be called separately if needed.
	 */
	public void setBandPhone(ModifyPassModel model, final ResponseListener listener){

		String url = ipContent+"user/bandPhone";
		HttpEntity entity = null;
		try {
			String bandPhone = JSONHelper.objToJson(model);
			entity =new StringEntity(bandPhone,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("请求成功"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							listener.onSuccess();
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);
				}else{
					listener.onFailure(null);
				}

			}
		});
	}
	/**
	 * Looks up a user by chat name. At errorNo 0 the parsed user goes to onSuccess even when
	 * parsing gave null.
	 */
	public void HxidByGetUserInfo(User user, final ResponseObjectListener<User> listener){
		String url=ipContent+"openModel/selectUserInfoByHxName";
		HttpEntity entity = null;
		try {
			String strJson = JSONHelper.objToJson(user);
			entity =new StringEntity(strJson,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){

					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("请求成功"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							User Hxuser =JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), User.class);
							listener.onSuccess(Hxuser);
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);
				}else{
					listener.onFailure(null);
				}

			}
		});

	}

	/**
	 * Posts a sign-in for the user to user/userSign and returns the parsed SignModel, which may be
	 * null if the content does not match.
	 */
	public void userSign(User user,final ResponseObjectListener<SignModel> listener){
		String url = ipContent+"user/userSign";
		HttpEntity entity = null;
		try {
			String signModel = JSONHelper.objToJson(user);
			entity =new StringEntity(signModel,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){

					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("用户签到 请求成功"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							SignModel signModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()),SignModel.class);
							listener.onSuccess(signModel);
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);
				}else{
					listener.onFailure(null);
				}

			}
		});

	}

	/**
	 * Sends a report to user/addReportForm; errorNo 0 gives onSuccess, a non-zero code gives
	 * onFailure with the envelope.
	 */
	public void reportContent(ReportModel model, final ResponseListener listener){
		String url = ipContent+"user/addReportForm";
		HttpEntity entity = null;
		try {
			String reportModel = JSONHelper.objToJson(model);
			entity =new StringEntity(reportModel,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("请求成功"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							listener.onSuccess();
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);

				}else{
					listener.onFailure(null);
				}
			}
		});
	}
	/**
	 * Unlike most handlers here, a body that fails to parse still calls onFailure(null), so each
	 * non-null success body produces exactly one callback.
	 */
	public void getTaskData(User user, final ResponseObjectListener<TaskModel> listener){
		String url = ipContent+"openModel/selectUserTaskById";
		HttpEntity entity = null;
		try {
			String strJson = JSONHelper.objToJson(user);
			entity =new StringEntity(strJson,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (null != responseBody) {
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (null != errorMdel) {
						YLog.E("请求成功" + errorMdel.toString());
						if (0 == errorMdel.getErrorNo()) {
							TaskModel taskModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), TaskModel.class);

							listener.onSuccess(taskModel);
						} else {
							listener.onFailure(null == errorMdel ? null : errorMdel);
						}
					}else{
						listener.onFailure(null == errorMdel ? null : errorMdel);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);
				}else{
					listener.onFailure(null);
				}

			}
		});
	}
	/**
	 * Invite and weekly task calls share baseTask and differ only in path.
	 */
	public void inviteFriendTask(User user, final ResponseListener listener){
		String url = ipContent+"publicModel/inviteFriendTask";
		baseTask(url, user, listener);
	}
	public void weeklyTask(User user, final ResponseListener listener){
		String url = ipContent+"openModel/callUserWeekTask";
		baseTask(url, user, listener);
	}

	/**
	 * Shared poster for calls that return no payload. A null user sends nothing; otherwise every
	 * non-null success body leads to exactly one callback, and an unparsable body gives
	 * onFailure(null).
	 */
	public void baseTask(String url, User user, final ResponseListener listener){
		if(null!=user){
			HttpEntity entity = null;
			try {
				String strJson = JSONHelper.objToJson(user);
				entity =new StringEntity(strJson,"UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url, entity,new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (null != responseBody) {
						ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if (null != errorMdel) {
							if (0 == errorMdel.getErrorNo()) {
								listener.onSuccess();
							} else {
								listener.onFailure(null == errorMdel ? null : errorMdel);
							}
						}else{
							listener.onFailure(null == errorMdel ? null : errorMdel);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){
						YLog.E("ldg", "请求失败：" + new String(responseBody));
						ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						listener.onFailure((null==errorMdel)?null:errorMdel);
					}else{
						listener.onFailure(null);
					}

				}
			});
		}


	}
	/**
	 * Reuses baseTask, so it follows the same null-user and callback rules.
	 */
	public void bandBaiduChannleId(User user, final ResponseListener listener){
		String url = ipContent + "user/addBandBaiduChannelId";
		baseTask(url,user,listener);


	}
	/**
	 * Same rules as baseTask: a null user sends nothing, and an unparsable success body gives
	 * onFailure(null).
	 */
	public void followUser(User user,final ResponseListener listener){

		String url = ipContent+"user/followUser";
		YLog.E("followUser user" + user);
		YLog.E("followUser url" + url);
		if(null!=user){
			YLog.E("user != null");
			HttpEntity entity = null;
			try {
				String strJson = JSONHelper.objToJson(user);
				entity =new StringEntity(strJson,"UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url, entity,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (null != responseBody) {
						ErrorMdel errorMdel = null;
						YLog.E("followUser new String(result)" + new String(responseBody));
						errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if (null != errorMdel) {
							YLog.E("followUser 请求成功" + errorMdel.toString());
							if (0 == errorMdel.getErrorNo()) {
								listener.onSuccess();
							} else {
								listener.onFailure(null == errorMdel ? null : errorMdel);
							}
						}else{
							listener.onFailure(null == errorMdel ? null : errorMdel);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){
						YLog.E("ldg", "请求失败：" + new String(responseBody));
						ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						listener.onFailure((null == errorMdel) ? null : errorMdel);
						YLog.E(" new String(result)", "请求失败：" + new String(responseBody));
					}else{
						listener.onFailure(null);
					}
				}
			});
		}
	}
	/**
	 * Fetches cloud profile data. The result is handed to the listener without being saved
	 * locally, and a parse miss at errorNo 0 passes null to onSuccess.
	 */
	public void cloudByUserInfo(User user, final ResponseObjectListener<User> listener){

		String url = ipContent+"openModel/selectUserCloudInfoById";
		HttpEntity entity = null;
		try {
			String userJson = JSONHelper.objToJson(user);
			entity =new StringEntity(userJson,"UTF-8");
			} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("miaotu", "请求成功 cloudByUserInfo" + errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							User cloudUser = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), User.class);
							listener.onSuccess(cloudUser);
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}

					}
				}
		}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel exceptionModel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==exceptionModel)?null:exceptionModel);
				}else{
					listener.onFailure(null);
				}
			}
		});

	}
	/**
	 * Shared handler for user lists. At errorNo 0 the parsed list goes to onSuccess, null or not.
	 * A failure body that does not parse calls no listener method.
	 */
	private void ResultUserList(String url, HttpEntity entity, final ResponseArrayListener<User> listener){

		 excutePost(url, entity,new AsyncHttpResponseHandler() {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				 if(null!=responseBody){
					 ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					 if(null!=errorMdel){
						 if(0==errorMdel.getErrorNo()){
							 ArrayList<User> list = (ArrayList<User>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), User.class);
							 listener.onSuccess(list);
						 }else{
							 listener.onFailure(null==errorMdel?null:errorMdel);
						 }
					 }
				 }
			 }

			 @Override
			 public void onFailure(int errorNo, Header[] headers, byte[] errorResponse, Throwable e) {
				 if(null!=errorResponse){

					 ErrorMdel errorMdel=JSONHelper.strToObject(new String(errorResponse), ErrorMdel.class);
					 if(null!=errorMdel){
						 YLog.E("ldg", errorMdel.toString());
						 if(null!=listener){
							 listener.onFailure(errorMdel);
						 }
					 }
				 }else if(null!=listener){
				 	listener.onFailure(null);
				 }
			 }
		 });


	}

	/**
	 * Fans and follow lists (below) post listModel to different paths through ResultUserList.
	 */
	public void getFansList(ListModel listModel, final ResponseArrayListener<User> listener){
		String url = ipAuth +"openModel/selectFansUserList";
		HttpEntity entity = null;
		try {
			String listjson = JSONHelper.objToJson(listModel);
			entity =new StringEntity(listjson,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResultUserList(url,entity,listener);
	}
	public void getFollowList(ListModel listModel, final ResponseArrayListener<User> listener){
		String url = ipAuth +"openModel/selectFollowUserList";
		HttpEntity entity = null;
		try {
			String listjson = JSONHelper.objToJson(listModel);
			entity =new StringEntity(listjson,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResultUserList(url,entity,listener);
	}
	/**
	 * A null listModel sends nothing. At errorNo 0 an unparsable count model goes to onFailure
	 * with the errorNo-0 envelope, so callers cannot rely on errorNo alone to tell success.
	 */
	public void inviteUserCount(ListModel listModel, final ResponseObjectListener<InviteFriendModel> listener){
		String url = ipAuth +"user/countOfInviteUserInfo";
		if(null!=listModel){
			HttpEntity entity = null;
			try {
				String innviteJson = JSONHelper.objToJson(listModel);
				entity =new StringEntity(innviteJson,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url, entity,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if(null!=responseBody){
						ErrorMdel response = null;
						ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("invitefriend"+errorMdel.toString());
							if(0==errorMdel.getErrorNo()){
								InviteFriendModel inviteFriendModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), InviteFriendModel.class);
								if(null!=inviteFriendModel){
									listener.onSuccess(inviteFriendModel);
								}else{
									listener.onFailure(null==errorMdel?null:errorMdel);
								}
							}else{
								listener.onFailure(null==errorMdel?response:errorMdel);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){
						ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("ldg", errorMdel.toString());
							if(null!=listener){
								listener.onFailure(errorMdel);
							}
						}
					}else if(null!=listener){
						listener.onFailure(null);
					}
				}
			});
		}


	}
	/**
	 * Posts to the same user/updateUser path as UpdateUserInfo but only returns the reply; the
	 * local profile and snapshot are not changed.
	 */
	public void markUser(User user, final ResponseObjectListener<User> listener){
		if(null!=user){
				String url =ipAuth+"user/updateUser";
				HttpEntity entity = null;
				try {
					String userString = JSONHelper.objToJson(user);
					entity =new StringEntity(userString,"UTF-8");

				} catch (Exception e) {
					e.printStackTrace();
				}
				excutePost(url,entity,new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ErrorMdel response = null;
						if(null!=responseBody){
							ErrorMdel  responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
							if(null!=responseMdel){
								YLog.E("onSuccess errorNo="+responseMdel.getErrorNo());
								if(0==responseMdel.getErrorNo()){
									User userHttp = JSONHelper.jsonToObject(JSONHelper.objToJson(responseMdel.getContent()), User.class);
									if(null!=userHttp){
										YLog.E("onSuccess User userId="+userHttp.getUser_id());
										listener.onSuccess(userHttp);
										return;
									}
								}
								listener.onFailure(null==responseMdel?response:responseMdel);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
						if(null!=responseBody){
							ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
							if(null!=errorMdel){
								YLog.E("ldg", errorMdel.toString());
								if(null!=listener){
									listener.onFailure(errorMdel);
								}
							}
						}else if(null!=listener){
							listener.onFailure(null);
						}
					}
				});


		}
	}

	/**
	 * A null request sends nothing. At errorNo 0 the content parses into a CreditsModel for
	 * onSuccess. A non-zero code, or content that does not parse, goes to onFailure with the
	 * envelope.
	 */
	public void selectCouponInfoList(CreditRequestModel requestModel, final ResponseObjectListener listener){
		if(null!=requestModel){
			String url =ipAuth+"coupon/selectCouponInfoList";
			HttpEntity entity = null;
			try {
				String userString = JSONHelper.objToJson(requestModel);
				entity =new StringEntity(userString,"UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url,entity,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					ErrorMdel response = null;
					if(null!=responseBody){
						ErrorMdel  responseMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if(null!=responseMdel){
							YLog.E("onSuccess "+responseMdel.toString());
							if(0==responseMdel.getErrorNo()){
								CreditsModel creditsModel = JSONHelper.jsonToObject(JSONHelper.objToJson(responseMdel.getContent()), CreditsModel.class);
								if(null!=creditsModel){
									YLog.E("onSuccess User"+creditsModel.toString());
									listener.onSuccess(creditsModel);
									return;
								}
							}
							listener.onFailure(null==responseMdel?response:responseMdel);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					if(null!=responseBody){
						ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
						if(null!=errorMdel){
							YLog.E("ldg", errorMdel.toString());
							if(null!=listener){
								listener.onFailure(errorMdel);
							}
						}
					}else if(null!=listener){
						listener.onFailure(null);
					}
				}
			});


		}
	}
	/**
	 * Uses the excutePost overload with a boolean flag. At errorNo 0 a null list leads to
	 * onFailure with the errorNo-0 envelope, and a body that fails to parse gives onFailure(null).
	 */
	public void selectCouponRecord(CreditRequestModel model, final  ResponseArrayListener listener){
		String url=ipContent+"coupon/selectCouponRecord";
		StringEntity entity = null;
		try {
			String innviteJson = JSONHelper.objToJson(model);
			entity =new StringEntity(innviteJson,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, true,entity,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel response = null;
					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("积分记录列表"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							ArrayList<CreditsRecordModel> list = (ArrayList<CreditsRecordModel>)
									JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), CreditsRecordModel.class);
							if(null!=list){
								listener.onSuccess(list);
							}else{
								listener.onFailure(null==errorMdel?null:errorMdel);
							}
						}else{
							listener.onFailure(null==errorMdel?response:errorMdel);
						}
					}else{
						listener.onFailure(null==errorMdel?response:errorMdel);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("积分记录列表失败："+new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(null==errorMdel?null:errorMdel);
				}else{
					listener.onFailure(null);
				}
			}
		});
	}
	/**
	 * Places a points order at coupon/placeOrder; errorNo 0 gives onSuccess with no payload.
	 */
	public void creditsOrder(CreditRequestModel model, final  ResponseListener listener){
		String url=ipAuth+"coupon/placeOrder";
		HttpEntity entity = null;
		try {
			String innviteJson = JSONHelper.objToJson(model);
			entity =new StringEntity(innviteJson,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){

					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("请求成功"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							listener.onSuccess();
						}else{
							listener.onFailure(null==errorMdel?null:errorMdel);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure((null==errorMdel)?null:errorMdel);
				}else{
					listener.onFailure(null);
				}

			}
		});


	}

	/**
	 * Same callback rules as selectCouponRecord, parsing CreditDetailsModel items from the coupon
	 * detail path.
	 */
	public void selectCouponDetails(CreditRequestModel model, final  ResponseArrayListener listener){
		String url=ipContent+"coupon/myCouponDetail";
		StringEntity entity = null;
		try {
			String innviteJson = JSONHelper.objToJson(model);
			entity =new StringEntity(innviteJson,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, true,entity,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel response = null;
					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("积分记录列表"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							ArrayList<CreditDetailsModel> list = (ArrayList<CreditDetailsModel>)
									JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), CreditDetailsModel.class);
							if(null!=list){
								listener.onSuccess(list);
							}else{
								listener.onFailure(null==errorMdel?null:errorMdel);
							}
						}else{
							listener.onFailure(null==errorMdel?response:errorMdel);
						}
					}else{
						listener.onFailure(null==errorMdel?response:errorMdel);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				if(null!=responseBody){
					YLog.E("积分记录列表失败："+new String(responseBody));
					ErrorMdel errorMdel=JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(null==errorMdel?null:errorMdel);
				}else{
					listener.onFailure(null);
				}
			}
		});
	}
	/**
	 * Sends no body. Every path ends in a callback: a missing body, an unparsable envelope or an
	 * unparsable model all reach onFailure.
	 */
	public void getInitHomeInfo(final ResponseObjectListener<InitHomeInfoModel> listener){
		String url = ipAuth +"openModel/IndexInitializationInfo";
		excutePost(url, true, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(null!=responseBody){
					ErrorMdel response=null;
					ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(null!=errorMdel){
						YLog.E("getInitHomeInfo ErrorMdel"+errorMdel.toString());
						if(0==errorMdel.getErrorNo()){
							InitHomeInfoModel model = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), InitHomeInfoModel.class);
							if(null!=model){
								// Raw content JSON is cached under init_home_info only when it
								// parsed, so a bad reply never overwrites the last good copy.
								SystemParams.getInstance().setString("init_home_info",JSONHelper.objToJson(errorMdel.getContent()));
								listener.onSuccess(model);
							}else {
								listener.onFailure(null==errorMdel?null:errorMdel);
							}
						}else {
							listener.onFailure(null==errorMdel?response:errorMdel);
						}
					}else{
						listener.onFailure(null);
					}
				}else{
					listener.onFailure(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				if (null != responseBody) {
					ErrorMdel errorModel = JSONHelper.strToObject( new String(responseBody), ErrorMdel.class);
					YLog.E("ldg", responseBody.toString());
					if (null != listener) {
						listener.onFailure(null == errorModel ? null : errorModel);
					}
				}else if(null!=listener){
					listener.onFailure(null);
				}
			}
		});
	}
}
