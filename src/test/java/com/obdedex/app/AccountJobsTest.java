/*
 * Robolectric tests that drive the account screens through their views against StandInServer,
 * clicking, typing and then waiting for a label, list or toast to change. Every job test first
 * logs in through LoginActivity. The last two tests skip the login: one sets MyApplication fields
 * by hand and checks which hub rows show, the other feeds a TreeNodeAdapter agent rows out of
 * order and reads the rendered labels. type, text and waitFor are inherited from JobsTest.
 */
package com.obdedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.app.activity.IntegratedServiceActivity;
import com.obdedex.app.activity.InviteCodeActivity;
import com.obdedex.app.activity.LoginActivity;
import com.obdedex.app.activity.NoticeActivity;
import com.obdedex.app.activity.NoticeDetailsActivity;
import com.obdedex.app.activity.ReportAgentCommissionActivity;
import com.obdedex.app.activity.ReportDepositAndWithdrawalActivity;
import com.obdedex.app.activity.TPWithdrawalActivity;
import com.obdedex.app.fundmanage.ICBCFundManageActivity;
import com.obdedex.app.fundmanage.PABFundManageActivtiy;
import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.TreeNodeAdapter;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.AgentReport;
import com.obdedex.z5.app.model.FundManageInfo;
import com.obdedex.z5.app.model.Notice;
import com.obdedex.z5.app.model.Trader;
import com.obdedex.z5.app.parse.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Jobs A1-A5 (services hub, fund management, reports, invite code, notices) and their rules; A6 is with the news tab, in CoreJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobsTest {

	private static boolean shown(Activity a, int id) {
		// Only VISIBLE counts; INVISIBLE and GONE both read as hidden, and an id missing from the
		// layout throws.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logs demo in through the login screen against the stand-in. */
	private static MyApplication login() {
		StandInServer.start();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The risk agreement is stored as accepted before LoginActivity is created, so the screen
		// starts with it already accepted.
		new SettingsStore(app).setAgreementRisk(true);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.account, "demo");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.loginBtn).performClick();
		// Blocks until MyApplication.loggedIn turns true, so every later screen starts from a
		// logged-in app.
		waitFor(() -> app.loggedIn);
		return app;
	}

	private static <T extends Activity> T open(Class<T> cls, String baseUrl) {
		// The fund screens read their server from the baseUrl extra, the same extra a1 finds on
		// the hub's own intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("baseUrl", baseUrl);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void a1HubChoosesAFundServerAndOpensItsScreen() {
		login();
		IntegratedServiceActivity hub = Robolectric.setupActivity(IntegratedServiceActivity.class);
		assertTrue(shown(hub, R.id.ll_fundManage));
		assertTrue(shown(hub, R.id.ll_invitecode));
		hub.findViewById(R.id.ll_fundManage).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		// The chooser's list sits somewhere in the dialog's view tree, so findList searches the
		// decor for it.
		ListView list = findList(chooser.getWindow().getDecorView());
		assertEquals(4, list.getAdapter().getCount());
		// Position 3 is the last of the four entries; the next two assertions tie it to
		// ICBCFundManageActivity and its server.
		list.performItemClick(null, 3, 3);
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(ICBCFundManageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:17180/icbc/", next.getStringExtra("baseUrl"));
	}

	private static ListView findList(View v) {
		// Depth first in child order, returning the first ListView met; null when the tree holds
		// none.
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	@Test
	public void a2TpWithdrawalBeyondTheRangeIsRefusedAndWithinItApplied() {
		login();
		TPWithdrawalActivity tp = open(TPWithdrawalActivity.class, "http://127.0.0.1:17180/tp/");
		// The limit label fills in only after the range arrives, so a non-empty text marks the
		// load as done.
		waitFor(() -> text(tp, R.id.tv_max).length() > 0);
		assertEquals("注2:每次出金金额需≤500000元", text(tp, R.id.tv_max));
		assertEquals("100", text(tp, R.id.et_amount));
		// 500,001 is one over the 500000 limit, so submit only toasts; the grouped 1,000 below is
		// then accepted, so separators are read.
		type(tp, R.id.et_amount, "500,001");
		tp.findViewById(R.id.btn_submit).performClick();
		assertEquals("每次出金金额需≤500000元", ShadowToast.getTextOfLatestToast());
		type(tp, R.id.et_amount, "1,000");
		tp.findViewById(R.id.btn_submit).performClick();
		// A successful request finishes the screen; waiting on isFinishing makes the success toast
		// the latest one.
		waitFor(tp::isFinishing);
		assertEquals("申请出金成功", ShadowToast.getTextOfLatestToast());
	}

	private static double balance(PABFundManageActivtiy pab) {
		pab.findViewById(R.id.btn_querybalance).performClick();
		type(pab, R.id.password, "123456");
		pab.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> text(pab, R.id.tv_balance).startsWith("余额: "));
		// substring(4) drops the four-character balance prefix the wait matched before parsing the
		// number.
		return Double.parseDouble(text(pab, R.id.tv_balance).substring(4));
	}

	@Test
	public void a2PabDepositThenBalanceQuery() {
		login();
		PABFundManageActivtiy pab = open(PABFundManageActivtiy.class, "http://127.0.0.1:17180/pab/");
		waitFor(() -> shown(pab, R.id.ll_fundmanage_pab));
		double before = balance(pab);
		pab.findViewById(R.id.btn_deposit).performClick();
		type(pab, R.id.amount, "1000");
		type(pab, R.id.password, "123456");
		pab.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> "入金成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Traced: a balance of 5000 before a 1000 deposit must read 4000 afterwards; 0.001 absorbs
		// double rounding.
		assertEquals(before - 1000, balance(pab), 0.001);
	}

	@Test
	public void a2IcbcDepositLoadsTheBankPageIntoTheWebView() {
		login();
		ICBCFundManageActivity icbc = open(ICBCFundManageActivity.class, "http://127.0.0.1:17180/icbc/");
		// A first visit may show the signing form instead of the fund panel; the test signs with
		// matching passwords and then waits for the panel.
		waitFor(() -> shown(icbc, R.id.ll_fundmanage_icbc) || shown(icbc, R.id.rl_sign));
		if (shown(icbc, R.id.rl_sign)) {
			type(icbc, R.id.et_password, "123456");
			type(icbc, R.id.et_repassword, "123456");
			icbc.findViewById(R.id.btn_commitsign).performClick();
			waitFor(() -> shown(icbc, R.id.ll_fundmanage_icbc));
		}
		icbc.findViewById(R.id.btn_deposit).performClick();
		type(icbc, R.id.amount, "500");
		icbc.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> shown(icbc, R.id.web_deposit));
		assertFalse(shown(icbc, R.id.ll_fundmanage_icbc));
		// The deposit page is loaded as data rather than a URL, so the shadow's last loaded data
		// holds it; page doubles as the failure message.
		String page = shadowOf((android.webkit.WebView) icbc.findViewById(R.id.web_deposit)).getLastLoadData().data;
		assertTrue(page, page.contains("<form") && page.contains("icbc/gateway"));
	}

	@Test
	public void a3DepositReportListsTheDaysRowsAndCommissionsShowAsATree() {
		login();
		ReportDepositAndWithdrawalActivity report = Robolectric.setupActivity(ReportDepositAndWithdrawalActivity.class);
		// the start view opens the picker of the start date: a month back
		report.findViewById(R.id.tv_startdate).performClick();
		Calendar monthAgo = Calendar.getInstance();
		// 31 days back crosses a month boundary; Calendar months count from 0, hence the +1 in the
		// expected label, so March (2) prints as 3.
		monthAgo.add(Calendar.DAY_OF_MONTH, -31);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(monthAgo.get(Calendar.YEAR), monthAgo.get(Calendar.MONTH), monthAgo.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date-set callback queued on the main looper before the label is read.
		ShadowLooper.idleMainLooper();
		assertEquals(monthAgo.get(Calendar.YEAR) + "年" + (monthAgo.get(Calendar.MONTH) + 1) + "月" + monthAgo.get(Calendar.DAY_OF_MONTH) + "日",
				text(report, R.id.tv_startdate));
		report.findViewById(R.id.btn_search).performClick();
		waitFor(() -> "查询成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView rows = (ListView) report.findViewById(R.id.lv_report);
		assertTrue(rows.getAdapter().getCount() >= 3);
		// The search button must be enabled again after the query.
		assertTrue(report.findViewById(R.id.btn_search).isEnabled());

		ReportAgentCommissionActivity agents = Robolectric.setupActivity(ReportAgentCommissionActivity.class);
		agents.findViewById(R.id.btn_search).performClick();
		waitFor(() -> ((ListView) agents.findViewById(R.id.lv_report)).getAdapter() != null);
		// agent_a (user_a1, user_a2) and agent_b (user_b1), the top agents expanded
		assertEquals(5, ((ListView) agents.findViewById(R.id.lv_report)).getAdapter().getCount());
	}

	@Test
	public void a4InviteCodeIsCopiedAndShared() {
		MyApplication app = login();
		InviteCodeActivity invite = Robolectric.setupActivity(InviteCodeActivity.class);
		// The invite code is the logged-in user's id as text.
		String code = String.valueOf(app.userInfo.getUserId());
		assertEquals(code, text(invite, R.id.tv_invitecode));
		invite.findViewById(R.id.btn_copy).performClick();
		ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		invite.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser; the wrapped send intent must carry the invite link ending
		// in this code.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:17180/invite?code=" + code));
	}

	@Test
	public void a5NoticesLoadAndATappedOneOpens() {
		login();
		NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.mail);
		// the notices in effect (three or more), below the pull-to-refresh header
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		// Position 0 is the list header, so 1 is the first notice; its title and content must
		// reach the details screen through the started intent.
		Notice first = (Notice) list.getItemAtPosition(1);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(notices).getNextStartedActivity();
		NoticeDetailsActivity shown = Robolectric.buildActivity(NoticeDetailsActivity.class, detail).setup().get();
		assertEquals(first.getTitle(), text(shown, R.id.subject));
		assertEquals(first.getContent(), text(shown, R.id.headsup));
	}

	@Test
	public void hubRowsFollowTheServerKindTheSettingsAndTheFundList() {
		// No login here: the MyApplication fields are set by hand, and a fresh hub is set up after
		// each change.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.userInfo = new Trader("demo", "123456");
		app.userInfo.setFundConfigs(new ArrayList(Arrays.asList(new FundManageInfo("TP", "出金", "http://127.0.0.1:17180/tp/"))));
		app.isDemoServer = false; // a demo server: neither funds nor invitations
		IntegratedServiceActivity hub = Robolectric.setupActivity(IntegratedServiceActivity.class);
		assertFalse(shown(hub, R.id.ll_fundManage));
		assertFalse(shown(hub, R.id.ll_invitecode));
		// The warning row follows isWarningEnabled, whatever its value.
		assertEquals(app.isWarningEnabled(), shown(hub, R.id.ll_warning_info_setting));

		app.isDemoServer = true;
		app.fundManagerEnabled = false;
		hub = Robolectric.setupActivity(IntegratedServiceActivity.class);
		assertFalse(shown(hub, R.id.ll_fundManage));
		assertTrue(shown(hub, R.id.ll_invitecode));

		app.fundManagerEnabled = true;
		// Fund management enabled but with an empty config list still hides the row.
		app.userInfo.setFundConfigs(new ArrayList());
		hub = Robolectric.setupActivity(IntegratedServiceActivity.class);
		assertFalse(shown(hub, R.id.ll_fundManage));

		// a single entry opens its screen without a chooser
		app.userInfo.setFundConfigs(new ArrayList(Arrays.asList(new FundManageInfo("tp", "出金", "http://127.0.0.1:17180/tp/"))));
		// The single config's kind is lowercase tp here, against TP above, and it still routes to
		// TPWithdrawalActivity.
		hub = Robolectric.setupActivity(IntegratedServiceActivity.class);
		hub.findViewById(R.id.ll_fundManage).performClick();
		assertEquals(TPWithdrawalActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	private static AgentReport agent(int id, int parent, String name) {
		AgentReport a = new AgentReport();
		a.setUserId(id);
		a.setParentAgentId(parent);
		a.setUsername(name);
		return a;
	}

	@Test
	public void commissionTreeIsBuiltFromParentIds() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ListView listView = new ListView(activity);
		// listed children first: the tree must not depend on the row order
		List agents = Arrays.asList(agent(5, 2, "a1"), agent(7, 3, "b1"), agent(2, 1, "a"), agent(3, 1, "b"), agent(6, 5, "a1x"));
		TreeNodeAdapter tree = new TreeNodeAdapter(listView, activity, agents, 1);
		listView.setAdapter(tree);
		// After building, a and b show their children while a1's child a1x stays hidden.
		assertEquals("a a1 b b1", labels(tree, listView));
		// the grandchild a1x shows once a1 is expanded; collapsing a hides its whole subtree
		listView.performItemClick(null, 1, 1);
		assertEquals("a a1 a1x b b1", labels(tree, listView));
		// Position 0 is a; b and b1 stay as they were.
		listView.performItemClick(null, 0, 0);
		assertEquals("a b b1", labels(tree, listView));
	}

	private static String labels(TreeNodeAdapter tree, ListView parent) {
		// Each row is built fresh with getView and no reused view, so the check does not depend on
		// layout; labels are joined with single spaces.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tree.getCount(); i++) {
			View row = tree.getView(i, null, parent);
			sb.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.id_treenode_label)).getText());
		}
		return sb.toString();
	}
}
