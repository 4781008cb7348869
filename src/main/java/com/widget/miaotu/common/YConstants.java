package com.widget.miaotu.common;

import com.widget.miaotu.ui.control.BaseCtl;

/**
 * 类描述：分享、协议和商城页面的地址。
 * Like the backend URLs in BaseCtl, these go through BaseCtl.serverUrl: with the setting
 * miaotu.server given, they point at that server instead of the host written here. The names that
 * end in "=" take the id right behind them; the others get their query ("?supply_id=...") from the
 * caller.
 */
public class YConstants {

	private static final String WEB_HOST = BaseCtl.serverUrl("https://app.example/");

	/** 注册协议 */
	public static final String REGISTER_AGREE = WEB_HOST + "agreement/register.html";
	public static final String REGISTER_YILIANG_AGREE = WEB_HOST + "agreement/register_yiliang.html";

	/** 商城首页 */
	public static final String URL_HOMEPAGE = WEB_HOST + "shop/index.html";

	/** 分享：应用下载与邀请 */
	public static final String APP_SHARE_URL = WEB_HOST + "share/app.html";
	public static final String INVITE_SHARE = WEB_HOST + "share/invite.html";

	/** 分享：供应、求购、话题、企业、名片 */
	public static final String SUPPLY_SHARE = WEB_HOST + "share/supply.html";
	public static final String BUY_SHARE = WEB_HOST + "share/buy.html";
	public static final String TOPIC_SHARE = WEB_HOST + "share/topic.html";
	public static final String COMPANY_SHARE = WEB_HOST + "share/company.html";
	public static final String USER_CARD_SHARE = WEB_HOST + "share/user_card.html";

	/** 分享：活动、投票、众筹 */
	public static final String ACTIVITY_SHARE = WEB_HOST + "share/activity.html";
	public static final String VOTE_SHARE = WEB_HOST + "share/vote.html";
	public static final String VOTE_LIST_SHARE = WEB_HOST + "share/vote_list.html";
	public static final String PERSON_VOTE_SHARE = WEB_HOST + "share/vote_project.html";
	public static final String CROWD_SHARE_URL = WEB_HOST + "share/crowd.html?crowd_id=";

	/** 分享：苗木、招聘、简历、问答 */
	public static final String SEEDING_SHARE_URL = WEB_HOST + "share/seedling.html?nursery_id=";
	public static final String RECRUIR_SHARE_URL = WEB_HOST + "share/job.html?job_id=";
	public static final String RESUME_SHARE_URL = WEB_HOST + "share/resume.html?resume_id=";
	public static final String FORME_SHARE_URL = WEB_HOST + "share/question.html?id=";
	public static final String QUESTION_SHARE_URL = WEB_HOST + "share/answer.html?answer_id=";

	private YConstants() {
	}
}
