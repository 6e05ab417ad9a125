/*
 * Maps numeric server status codes to constants carrying a message, and get() turns a code
 * received from the server back into its constant.
 */
package com.sg.zalteZo.request;

/**
 * 响应服务器端的状态消息
 */
public enum ResponseState
{
    /**
     * 请求成功
     */
    OK(200, "成功"),

    SERVER_ERROR(161, "服务器错误"),

    CONTINUE(162, "Continue"),

    METHOD_NOT_ALLOWED(163, "Http方法不允许"),

    REQUEST_COMMAND_ERROR(164, "错误的请求命令"),

    DO_REQUEST_ERROR(165, "请求执行错误"),

    BASE64_ERROR(166, "Base64编码错误"),

    RMI_ERROR(167, "RMI服务错误"),

    NOT_ENOUGH_DB_CONNECTION(168, "没有足够的数据库连接"),

    CREATE_NEW_USER_ERROR(169, "创建新用户失败"),

    LOGIN_FAILED(170, "登陆失败"),

    USER_NOT_EXIST(171, "用户不存在"),

    SERVER_NOT_EXIST(172, "服务器不存在"),

    NOT_HTTP_REQUEST(173, "不是Http请求"),

    REQUEST_PARAMS_ERROR(174, "请求参数错误"),

    UNKNOWN_ERROR(199, "未知错误"),

    RAW_NOT_ENOUGH(300, "资源不足"),

    DIAMOND_NOT_ENOUGH(301, "钻石不足"),

    GOLD_NOT_ENOUGH(302, "金币不足"),

    VITALITY_ENOUGH(303, "体力不足"),

    STAR_ENOUGH(304, "星级不足"),

    CHIP_ENOUGH(305, "碎片不足"),

    LEVEL_MAX(306, "等级已达上限"),

    LEVEL_SHORTAGE(307, "等级不够"),

    LOCKED(308, "已锁定"),

    DEPOT_FULL(309, "仓库已满"),

    ALREADY_LIMIT(310, "已达上限"),

    ALREADY_BOUGHT(311, "已经购买"),

    RANK_UNTAPPED(312, "关卡未开启"),

    CHAPTER_UNLOCK(313, "章节未解锁"),

    COUNT_USED_UP(314, "次数用完"),

    CHAPTER_BEFORE_UNLOCK(315, "解锁条件不足"),

    ALREADY_SIGNIN(331, "已签到"),

    CAN_NOT_COMPLETE(332, "无法完成"),

    FRIEND_NOT_EXIST(333, "好友不存在"),

    FRIEND_IS_EXIST(334, "好友已存在"),

    FRIEND_IS_DELETED(335, "好友已删除"),

    FRIEND_IS_SELF(336, "好友不能是自己"),

    NOT_FRIEND(340, "不是好友"),

    TIME_NOT_ENOUGH(341, "时间未到"),

    RESULT_ERROR(342, "结算异常"),

    MAIL_NOT_EXIST(337, "邮件不存在"),

    ACTIVE_NOT_ENOUGH(338, "活力不足"),

    ACTIVE_GOT(339, "活力奖励已领取");

    /**
     * Codes are unique across the constants but not in ascending order (337 to 339 come after
     * 342); lookups do not depend on order.
     */
    private int code;

    private String msg;

    /**
     * Linear scan over values(); for example get(302) returns GOLD_NOT_ENOUGH, while a code with
     * no constant, such as 404, yields null rather than an exception.
     */
    public static ResponseState get(int code)
    {
        ResponseState[] values = ResponseState.values();
        for (ResponseState state : values)
        {
            if (state.code == code)
                return state;
        }

        return null;
    }

    ResponseState(int code, String msg)
    {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Returns the Chinese text given with the constant, e.g. 钻石不足 for DIAMOND_NOT_ENOUGH.
     */
    public String getMessage()
    {
        return msg;
    }

    public int getCode()
    {
        return code;
    }
}
