/*
 * Runs the app's web-service parsing against an in-process BackendServer, so each call goes
 * through the SOAP client to a live endpoint. The server is started before each test and stopped
 * after it. Tests cover SMS-code login, password change, user and property info, the shop
 * dictionary, bills and pay orders, goods, orders and points, and what callers get when the server
 * is down. Several tests chain calls, where a session id, bill id or order id from one reply is
 * the input of the next.
 */
package com.cm.communitymanager.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.FindUserInfoEntity;
import com.cm.communitymanager.owner.model.GetShopDicDataEntity;
import com.cm.communitymanager.owner.model.MyOrderEntity;
import com.cm.communitymanager.owner.model.OrderEntity;
import com.cm.communitymanager.owner.model.PropertyInfoEntity;
import com.cm.communitymanager.owner.model.QueryBillEntity;
import com.cm.communitymanager.owner.model.QueryGoodsByShopEntity;
import com.cm.communitymanager.server.BackendServer;
import com.cm.communitymanager.utils.MD5;

/** 解析规则：经真实的 SOAP 客户端和替代后台走一遍 GetJsonDataToEntity。 */
@RunWith(RobolectricTestRunner.class)
public class GetJsonDataToEntityTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own server object.
	 */
	private final BackendServer server = new BackendServer();

	@Before
	public void setUp() throws Exception {
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginNeedsTheLastSmsCodeAndKeepsTheServerMessage() {
		String pwd = MD5.getMD5Str("123456");
		// sendSms returns "1" when the code was sent; the server remembers it for this phone
		// number.
		assertEquals("1", GetJsonDataToEntity.sendSms("13800000001", "1"));
		String code = server.lastCode("13800000001");
		// This picks a code sure to differ from the real one: "111111" if the real code is
		// "000000", else "000000".
		UserData wrong = GetJsonDataToEntity.getLoginData("13800000001", pwd, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", wrong.getMessage());
		// A failed login keeps the server's message and leaves isLogined empty.
		assertEquals("", wrong.getIsLogined());

		UserData user = GetJsonDataToEntity.getLoginData("13800000001", pwd, code);
		assertEquals("", user.getMessage());
		assertEquals("true", user.getIsLogined());
		assertEquals("1", user.getFlag());
		assertEquals("阳光花园", user.getVillageName());

		// The staff account logs in with an empty SMS code and comes back with flag "2", where the
		// owner above got "1".
		UserData staff = GetJsonDataToEntity.getLoginData("wuye01", pwd, "");
		assertEquals("2", staff.getFlag());
	}

	@Test
	public void changePwdHashesThePlainTextPassword() {
		UserData staff = GetJsonDataToEntity.getLoginData("wuye01", MD5.getMD5Str("123456"), "");
		// The passwords go in as plain text; a wrong old one brings back the server's message
		// instead of "1".
		assertEquals("原密码错误", GetJsonDataToEntity.changePwd("654321", "abcdef", staff.getSessionId()));
		assertEquals("1", GetJsonDataToEntity.changePwd("123456", "abcdef", staff.getSessionId()));
		// Logging in with the MD5 of the new password proves that the change was stored hashed.
		assertEquals("true", GetJsonDataToEntity.getLoginData("wuye01", MD5.getMD5Str("abcdef"), "").getIsLogined());
	}

	@Test
	public void userAndPropertyInfoAreReadFromTheData() throws Exception {
		UserData staff = GetJsonDataToEntity.getLoginData("wuye01", MD5.getMD5Str("123456"), "");
		FindUserInfoEntity info = GetJsonDataToEntity.findUserInfo(staff.getUserid(), staff.getSessionId());
		// userRealName is read reflectively so the parsed value can be asserted on the field
		// itself.
		Field realName = FindUserInfoEntity.class.getDeclaredField("userRealName");
		realName.setAccessible(true);
		assertEquals("王物业", realName.get(info));
		PropertyInfoEntity office = GetJsonDataToEntity.findPropManageInfo("1", staff.getSessionId());
		assertEquals("阳光物业服务有限公司", office.getName());
		assertEquals("0755-88886666", office.getTel());
	}

	@Test
	public void aServiceBuiltWithAnEndpointCallsThatEndpoint() throws Exception {
		List<String[]> params = new ArrayList<>();
		params.add(new String[] { "arg0", "13800000001" });
		params.add(new String[] { "arg1", "1" });
		// The parameters are name/value pairs sent in list order, here arg0 and arg1, and the
		// endpoint is this server's URL plus its PATH.
		BaseWebService sms = new BaseWebService(NamespaceUtils.namespace, GetJsonDataToEntity.SENDSMS,
				server.baseUrl() + BackendServer.PATH, params);
		// The raw reply is JSON whose "result" field is "1" on success.
		assertEquals("1", new JSONObject(sms.getXmlDataFromServe()).getString("result"));
		// A recorded code shows that the request reached this server.
		assertNotNull(server.lastCode("13800000001"));
	}

	@Test
	public void shopDicDataNestsCategoriesWithSubTypes() {
		// The reply holds two lists: areas, and categories that each carry their own sub-types.
		GetShopDicDataEntity dic = GetJsonDataToEntity.getShopDicData("1", "");
		assertEquals("", dic.getMessage());
		assertEquals(2, dic.getAreaList().size());
		assertEquals("南山区", dic.getAreaList().get(0).getArea());
		List<GetShopDicDataEntity> types = dic.getCategoryList();
		assertEquals(2, types.size());
		assertEquals("餐饮美食", types.get(0).getTitle());
		// Index 1 is the second sub-type of the first category.
		assertEquals("快餐", types.get(0).getSubItemList().get(1).getSubtitle());
		assertEquals("12", types.get(0).getSubItemList().get(1).getSubtitleId());
	}

	@Test
	public void queryBillSplitsItemsByNameAndPaidBillLeaves() {
		// Each bill's items are spread by item name into separate money fields.
		QueryBillEntity bills = GetJsonDataToEntity.queryBill("1", "");
		assertEquals(2, bills.getLists().size());
		QueryBillEntity april = bills.getLists().get(0);
		assertEquals("120.5", april.getElecMoney());
		assertEquals("35.0", april.getWaterMoney());
		assertEquals("48.0", april.getGasMoney());
		assertEquals("212.5", april.getWuyeMoney());
		assertEquals("300.0", april.getCarMoney());
		// A bill without a gas item leaves getGasMoney as an empty string, not null.
		assertEquals("", bills.getLists().get(1).getGasMoney());

		OrderEntity order = GetJsonDataToEntity.createPayOrder(april.getBillId(), "");
		// The order total is the sum of the April items: 120.5 + 35.0 + 48.0 + 212.5 + 300.0 =
		// 716.0.
		assertEquals("716.0", order.getOrderMoney());
		// Setting the order state to "1" marks it paid, and the paid bill then drops out of
		// queryBill, leaving one.
		assertEquals("1", GetJsonDataToEntity.updateOrderState(order.getOrderId(), "1", "", ""));
		assertEquals(1, GetJsonDataToEntity.queryBill("1", "").getLists().size());
	}

	@Test
	public void wrappedRepliesCarryGoodsOrdersAndTheOuterMessage() {
		// For an unknown shop the wrapper's outer message is what comes back.
		assertEquals("商家不存在", GetJsonDataToEntity.queryGoodsByShop("99", "").getMessage());
		List<QueryGoodsByShopEntity> goods = GetJsonDataToEntity.queryGoodsByShop("3", "").getGoodslists();
		assertEquals(3, goods.size());
		assertEquals("社区便利超市", goods.get(2).getShopname());

		OrderEntity order = GetJsonDataToEntity.placeOrder("1", "3", "1,3", "2,1", "");
		assertEquals("35.0", order.getOrderMoney());
		assertEquals("50", order.getOrderPoints());
		assertEquals("1", GetJsonDataToEntity.payPoints(order.getOrderId(), "1", "50", ""));
		assertEquals("450", GetJsonDataToEntity.queryPoints("1", "").getPointsNum());

		// The new order is at index 0, so the list is newest first; it shows the points as paid
		// and holds both goods lines.
		MyOrderEntity mine = GetJsonDataToEntity.queryOrderByOwner("1", "");
		assertEquals(3, mine.getMyOrderLists().size());
		MyOrderEntity newest = mine.getMyOrderLists().get(0);
		assertEquals(order.getOrderNo(), newest.getOrderNo());
		assertEquals("1", newest.getOrderPointsPaid());
		assertEquals(2, newest.getGoodsLists().size());
	}

	@Test
	public void unreachableServerGivesTheContactAdminMessage() {
		// Stopping the server first makes the call fail to connect.
		server.stop();
		MyOrderEntity none = GetJsonDataToEntity.queryOrderByOwner("1", "");
		// On a connection failure the order list stays null and the message tells the user to
		// contact the administrator.
		assertNull(none.getMyOrderLists());
		assertEquals("请联系管理员", none.getMessage());
	}
}
