/*
 * Holds the request URLs the app calls, all built as string constants from one server root. SERVER
 * comes from the gsjy.server system property with a fixed fallback, BASE_URL appends the routing
 * prefix, and every endpoint appends a controller/action path to BASE_URL; only UPLOADS is built
 * on SERVER directly. Because SERVER is read at run time, none of these are compile-time
 * constants: they are computed once when the class is first loaded, so the property has to be set
 * before any code touches ConstantUtils, and changing it later has no effect.
 */
package com.soldenor.gsjy.utils;

/**
 * Several names resolve to identical strings, such as MESSAGEBYGID and messageByGid, or MAKET_SHOW
 * and MAKETSHOW, so either name of a pair reaches the same endpoint. LOGIN, FORGET_PASSWORD and
 * PHONE_REGISTER end in '?', and PHONE_EXISTENCE and USER_INFO end in '=', so text concatenated
 * onto them lands directly in the query string; for example PHONE_EXISTENCE + phone yields the
 * phonecheck path with user_phone set to that number.
 */
public class ConstantUtils {
    /** 共同的前缀 */
    public final static String SERVER = System.getProperty("gsjy.server", "http://203.0.113.10");
    /**
     * With gsjy.server set to a root R, BASE_URL is R followed by /shop_api/index.php/connet/, so
     * LOGIN becomes R + /shop_api/index.php/connet/user/loginPAction?. The trailing slash here is
     * why the endpoint paths below start without one. The property value is used exactly as given,
     * with no trimming or checking, so a root ending in a slash produces a double slash before
     * shop_api.
     */
    public final static String BASE_URL = SERVER + "/shop_api/index.php" + "/connet/";

    /** 登录 */
    public static final String LOGIN = BASE_URL + "user/loginPAction?";
    /** 忘记密码 */
    public static final String FORGET_PASSWORD = BASE_URL + "user/passwordphone?";
    /** 获取一级地址 */
    public static final String ADDRESSONE = BASE_URL + "user/addressone";
    /** 获取二级三级地址地址 */
    public static final String ADDRESS_LIST = BASE_URL + "user/addresslist";
    /** 插入更多常用地址 */
    public static final String INSER_TROAD = BASE_URL + "user/insertroad";
    /** 更新更多常用地址 */
    public static final String UPDATE_ROAD = BASE_URL + "user/updateroad";
    /** 更新和插入地址 */
    public static final String UPDATE_USE_ROAD = BASE_URL + "user/updateuseroad";
    /** 获取更多常用地址 */
    public static final String USER_ROAD = BASE_URL + "user/roadlist";
    /** 删除常用地址 */
    public static final String ROAD_DELETE = BASE_URL + "user/roaddel";
    /** 删除用户地址 */
    public static final String ADDRESS_DEL = BASE_URL + "user/addressdel";
    /**
     * Resolves to R + /shop_api/index.php/connet/user/insertaddress; like the other entries
     * without a trailing '?' or '=', no query text is expected to be concatenated onto it.
     */
    public static final String INSERT_ADDRESS = BASE_URL + "user/insertaddress";
    /** 更新用户头像 */
    public static final String UPDATE_IMG = BASE_URL + "user/updateimg";
    /** 更新用户性别 */
    public static final String USER_SEX = BASE_URL + "user/updateuser_sex";
    /** 更新用户昵称 */
    public static final String NICK_NAME = BASE_URL + "user/updateuser_nickname";
    /** 更新用户图片及地址 */
    public static final String UPDATE_USERADD = BASE_URL + "user/updateuseradd";
    /** 检查手机号是否存在 */
    public static final String PHONE_EXISTENCE = BASE_URL + "user/phonecheck?user_phone=";
    /** 注册 */
    public static final String PHONE_REGISTER = BASE_URL + "user/phonein?";
    /** 用户信息 */
    public static final String USER_INFO = BASE_URL + "user/show?mid=";
    /** 附近美容导航 */
    public static final String GARAGE_LIST = BASE_URL + "user/garagelist";
    /** 附近车库 */
    public static final String GARAGENEAR = BASE_URL + "user/garagenear";
    /** 首页 */
    public static final String HOME_INDEX = BASE_URL + "home/index";
    /**发布信息**/
    public static final String MOVE_ADD = BASE_URL + "move/add";
    /**首页的十条信息**/
    public static final String LIST_PART = BASE_URL + "move/listpart";
    /**搜索所有的条件信息**/
    public static final String SEARCH_LIST = BASE_URL + "move/searchlist";
    /**搜索信息（按名字）**/
    public static final String SEARCH_LIST_NAME = BASE_URL + "move/searchlistname";
    /**更新订单状态**/
    public static final String UPDATE_STATE = BASE_URL + "move/updatestate";
    /**注册验证码**/
    public static final String PHONE_NUM = BASE_URL + "admin/phonenum";
    /**版本更新**/
    public static final String version = BASE_URL + "admin/versionlist";
    /** 首页的到店统计**/
    public static final String SHOW_ONE = BASE_URL + "admin/showone";
    /**首页的通知列表**/
    public static final String SHOW_TWO = BASE_URL + "admin/showtwo";
    /**首页秒杀活动列表**/
    public static final String SHOW_THREE = BASE_URL + "admin/showthree";
    /**更新推送信息**/
    public static final String MESSAGE_UPADD = BASE_URL + "admin/messageupadd";
    /**获取车轮条模块步里里程**/
    public static final String CHECKLONG = BASE_URL + "running/checklong";
    /**更新步里阅读信息**/
    public static final String UPDATEUSERVALUE = BASE_URL + "running/updateuservalue";
    /**更新目标数值**/
    public static final String UPDATEUSERTAGET = BASE_URL + "running/updateusertaget";
    /**获取个人信息**/
    public static final String INDEX_VALUE = BASE_URL + "running/indexvalue";
    /**通知表中的消息按id查找**/
    public static final String MESSAGEBYGID = BASE_URL + "garage/messageByGid";
    /**通知表中的消息按id查找**/
    public static final String messageByGid = BASE_URL + "garage/messageByGid";
    /** 个人中心-天定位数据**/
    public static final String USERLONGBYDATE = BASE_URL + "running/userlongByDate";
    /**插入或对业务员消息加入**/
    public static final String addmessage = BASE_URL + "garage/addmessage";

    /**g个人中心存储表**/
    public static final String addmessagesave = BASE_URL + "save/addmessagesave";
    /**查询个人中心存储表中信息**/
    public static final String LIST_BY_USERID = BASE_URL + "save/listByUserId";
    /**更新个人中心存储表中的信息**/
    public static final String UPDATESTATE = BASE_URL + "save/updatestate";
    /**插入个人中心存储表中信息**/
    public static final String SAVE_ADD = BASE_URL + "save/add";
    /**查看个人中心存储表中信息**/
    public static final String SAVE_SHOW = BASE_URL + "save/show";

    /**違章查詢，點擊一次獲取一次**/
    public static final String RUNNING_INDEX = BASE_URL + "running/index";

    /**添加违章信息**/
    public static final String RUNNING_ADD = BASE_URL + "running/add";

    /**获取价值信息**/
    public static final String VALUE_LIST = BASE_URL + "maket/valuelist";
    /**获取价值商品模糊搜索**/
    public static final String valuelistsearch = BASE_URL + "maket/valuelistsearch";
    /**获取商品总页数信息**/
    public static final String maketlistsearchp = BASE_URL + "maket/maketlistsearchp";

    /**获取价值商品**/
    public static final String MAKET_LIST = BASE_URL + "maket/maketlist";
    /**首页商品列表**/
    public static final String HOME_LIST = BASE_URL + "maket/homelist";
    /**获取时间商品信息**/
    public static final String maketlistsearcht = BASE_URL + "maket/maketlistsearcht";
    /**获取时间商品**/
    public static final String MAKETSEARCH = BASE_URL + "maket/maketsearch";
    /**商品信息**/
    public static final String MAKET_SHOW = BASE_URL + "maket/maketshow";
    /**商品信息**/
    public static final String MAKETSHOW = BASE_URL + "maket/maketshow";
    /**优惠卡信息**/
    public static final String DISCOUNT_LIST = BASE_URL + "maket/discountlist";
    /**商品图片信息**/
    public static final String IMG_LIST = BASE_URL + "maket/imglist";
    /**商品图片详情**/
    public static final String IMGINFO_LIST = BASE_URL + "maket/imginfolist";
    /**获取活动列表**/
    public static final String ACTIVE_LIST = BASE_URL + "maket/activelist";
    /**获取活动任务模糊搜索**/
    public static final String activelistsearch = BASE_URL + "maket/activelistsearch";
    /**获取活动信息**/
    public static final String ACTIVESHOW = BASE_URL + "maket/activeshow";
    /**获取活动商品信息**/
    public static final String ACTIVEMAKETLIST = BASE_URL + "maket/activemaketlist";
    /**添加购物车**/
    public static final String CARTADD = BASE_URL + "maket/cartadd";
    /**清除购物车**/
    public static final String CARTDELGROUP = BASE_URL + "maket/cartdelgroup";
    /**返回购物车任务**/
    public static final String CARTLIST = BASE_URL + "maket/cartlist";
    /**添加相同的购物车任务**/
    public static final String CARTNUMUPDATE = BASE_URL + "maket/cartnumupdate";
    /**创建订单**/
    public static final String ORDERADD = BASE_URL + "maket/orderadd";
    /**订单详细**/
    public static final String ORDERLISTONE = BASE_URL + "maket/orderlistone";
    /**订单全部信息**/
    public static final String ORDERLIST = BASE_URL + "maket/orderlistall";
    /**订单不同状态**/
    public static final String ORDERLISTState = BASE_URL + "maket/orderliststate";
    /**更新订单**/
    public static final String ORDERUPSTATE = BASE_URL + "maket/orderupstate";
    /**创建价值购物车订单**/
    public static final String VORDERADD = BASE_URL + "maket/vorderadd";

    /**价值购物车订单详情**/
    public static final String VORDERLISTONE = BASE_URL + "maket/vorderlistone";

    /**价值购物车订单全部信息**/
    public static final String VORDERLISTALL = BASE_URL + "maket/vorderlistall";
    /**价值订单不同状态**/
    public static final String VORDERLISTSTATE = BASE_URL + "maket/vorderliststate";
    /**更新价值订单**/
    public static final String VORDERUPSTATE = BASE_URL + "maket/vorderupstate";
    /**图片**/
    public static final String UPLOADS = SERVER + "/shop_api/Public/uploads/";
}
