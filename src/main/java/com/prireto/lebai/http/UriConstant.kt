/*
 * Holds the server endpoint addresses as compile-time string constants, each built by a template
 * from BASE_URL_INDWEX, which is itself built from BASE_URL, so changing the base value retargets
 * every endpoint at once. Because the members are const vals in an object, callers read them as
 * UriConstant.name with no instance, and the Kotlin compiler inlines each value into the code that
 * reads it. Endpoints are grouped by the controller segment after Api/, such as PublicApi,
 * UserCenterApi, IndexApi, TaskApi and TaskLogApi.
 */
package com.prireto.lebai.http

object UriConstant {

    // base
    public const val BASE_URL: String = "https://app-server.example/"

    /**
     * Every endpoint below starts with this prefix. A const val may reference another const in a
     * template, so the concatenation is still resolved at compile time; for example login resolves
     * to BASE_URL followed by index.php/Api/PublicApi/login.
     */
    public const val BASE_URL_INDWEX: String = "${BASE_URL}index.php/"


    /**
     * The only Int constant here, and no endpoint string embeds it, so changing it leaves every
     * URL unchanged.
     */
    public const val COUNT_SIZE: Int = 20  //每页显示条数

    public const val register : String =  "${BASE_URL_INDWEX}Api/PublicApi/register"//注册

    /**
     * This is the only path here under Mobile/Login rather than an Api/ controller, so it reaches
     * a different controller than register even though the last segment is the same.
     */
    public const val register2 : String =  "${BASE_URL_INDWEX}Mobile/Login/register"//注册页面

    public const val smsCode : String =  "${BASE_URL_INDWEX}Api/PublicApi/smsCode"//短信验证码

    public const val login : String =  "${BASE_URL_INDWEX}Api/PublicApi/login"//登录

    public const val findPwd : String =  "${BASE_URL_INDWEX}Api/PublicApi/findPwd"  //找回密码

    public const val getUserInfo : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/getUserInfo"//获取个人信息

    public const val editUserInfo : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/editUserInfo"//修改个人信息

    public const val editPassword : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/editPassword "//修改密码

    /**
     * Shares its trailing comment with getTaskCategoryList below, but its last segment carries the
     * Int suffix, so the two are distinct endpoints.
     */
    public const val getTaskCategoryListInt : String =  "${BASE_URL_INDWEX}Api/IndexApi/getTaskCategoryListInt"//任务分类-任务接单页

    public const val getTaskCategoryList : String =  "${BASE_URL_INDWEX}Api/IndexApi/getTaskCategoryList"//任务分类-任务接单页

    public const val getTaskCategoryListMy : String =  "${BASE_URL_INDWEX}Api/TaskApi/getTaskCategoryListMy"//自己发布的任务分类列表

    public const val updateImg : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/updateImg"//上传图片


    public const val getBidRankTaskList : String =  "${BASE_URL_INDWEX}Api/IndexApi/getBidRankTaskList"//获取推荐任务

    public const val getTaskList : String =  "${BASE_URL_INDWEX}Api/IndexApi/getTaskList"//获取任务列表

    public const val myTeam : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/myTeam"//我的团队

    public const val addTask : String =  "${BASE_URL_INDWEX}Api/TaskApi/addTask"//发布任务

    public const val getTaskLogList : String =  "${BASE_URL_INDWEX}Api/TaskLogApi/getTaskLogList"//我接受的任务

    public const val getPushList : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/getPushList"//我发布的任务


    /**
     * Ends in id/ with nothing after it, so the value is only a prefix: text appended to it
     * becomes the id segment, e.g. articleInfo plus 12 yields .../Api/IndexApi/articleInfo/id/12.
     * helpInfo below has the same shape.
     */
    public const val articleInfo : String =  "${BASE_URL_INDWEX}Api/IndexApi/articleInfo/id/"//文章详情

    public const val helpInfo : String =  "${BASE_URL_INDWEX}Api/IndexApi/helpInfo/id/"//帮助详情

    public const val applyInfo : String =  "${BASE_URL_INDWEX}Api/IndexApi/applyInfo"//申请合伙人协议

    /**
     * recharge sits under UserCenterApi, while charge further down, also commented as a recharge,
     * sits under TaskApi; the two are separate paths and cannot be swapped.
     */
    public const val recharge : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/recharge"//充值 接口

    public const val level : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/level "//获取vip 等级

    public const val withdrawCash : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/withdrawCash"//提现

    public const val myMoney : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/myMoney "//我的资金

    public const val applyPartner : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/applyPartner "//申请合伙人

    public const val handleTaskLog : String =  "${BASE_URL_INDWEX}Api/TaskLogApi/handleTaskLog"//处理任务记录

    public const val myCredit : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/myCredit"//我的信用

    public const val getBrowseList : String =  "${BASE_URL_INDWEX}Api/TaskLogApi/getBrowseList"//我的浏览记录

    public const val getHelpList : String =  "${BASE_URL_INDWEX}Api/IndexApi/getHelpList"//帮助列表

    public const val detail : String =  "${BASE_URL_INDWEX}Api/TaskLogApi/detail"//任务明细

    public const val buyMerchant : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/buyMerchant "//购买商家身份

    public const val certification : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/certification "//认证

    public const val reportTask : String =  "${BASE_URL_INDWEX}Api/TaskApi/reportTask"//举报任务

    public const val searchTaskList : String =  "${BASE_URL_INDWEX}Api/IndexApi/searchTaskList "//搜索任务

    public const val updateTask3 : String =  "${BASE_URL_INDWEX}Api/TaskApi/updateTask3"//编辑任务

    public const val receiveMerchant : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/receiveMerchant"//我的商家身份

    public const val getTaskCategoryInfo : String =  "${BASE_URL_INDWEX}Api/TaskApi/getTaskCategoryInfo"//获取任务分类详情

    public const val getShopInfo : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/getShopInfo"//购买的商家身份详情

    public const val charge : String =  "${BASE_URL_INDWEX}Api/TaskApi/charge"//充值

    public const val bindingAccount : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/bindingAccount"//绑定账号

    public const val getAccountLog : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/getAccountLog"//充值点数记录

    public const val myInvite : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/myInvite"//我的邀请

    public const val taskCount : String =  "${BASE_URL_INDWEX}Api/TaskApi/taskCount"//统计

    public const val getTaskListMy : String =  "${BASE_URL_INDWEX}Api/TaskApi/getTaskListMy"//发布的任务-列表

    public const val bidPrice : String =  "${BASE_URL_INDWEX}Api/TaskApi/bidPrice"//抢标出价

    public const val bidRankList : String =  "${BASE_URL_INDWEX}Api/TaskApi/bidRankList"//抢标排行榜

    public const val updateTaskDetailJudge : String =  "${BASE_URL_INDWEX}Api/TaskApi/updateTaskDetailJudge"//判断竞标截至时间

    /**
     * The value's last segment is taskDetail under TaskApi, not a segment spelled like this
     * constant's name, so on the server this route is found as taskDetail.
     */
    public const val getTsakLogDetail : String =  "${BASE_URL_INDWEX}Api/TaskApi/taskDetail"//竞标任务详情

    public const val updateTaskDetail : String =  "${BASE_URL_INDWEX}Api/TaskApi/updateTaskDetail"//编辑竞标任务详情

    public const val handleTask : String =  "${BASE_URL_INDWEX}Api/TaskApi/handleTask "//竞标二次审核

    public const val exportTsakList : String =  "${BASE_URL_INDWEX}Api/TaskApi/exportTsakList"//导出任务列表(以excel方式下载)

    public const val getTagList : String =  "${BASE_URL_INDWEX}Api/TaskApi/getTagList"//标签列表

    public const val addTag : String =  "${BASE_URL_INDWEX}Api/TaskApi/addTag "//新增标签

    public const val getUserTagList : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/getUserTagList "//自己的标签

    public const val getTagTaskList : String =  "${BASE_URL_INDWEX}Api/IndexApi/getTagTaskList"//获取自己标签任务

    //任务操作(接任务任务)

    public const val getTsak : String =  "${BASE_URL_INDWEX}Api/TaskLogApi/getTsak"//接收任务

    public const val authTaskLog : String =  "${BASE_URL_INDWEX}Api/TaskApi/authTaskLog"//二次审核通知制单者

    public const val getTaskAuthtime : String =  "${BASE_URL_INDWEX}Api/TaskApi/getTaskAuthtime  " //审核时间配置

    public const val submitTask : String =  "${BASE_URL_INDWEX}Api/TaskLogApi/submitTask"//提交任务


    public const val editImg : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/editImg"//修改背景

    public const val fansList : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/fansList"//粉丝设置

    public const val partner : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/partner"//合伙人设置

    public const val toMerchant : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/toMerchant"//商家

    public const val forbidden : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/forbidden"//拉黑

    public const val follow : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/follow "//关注

    /**
     * This path sits under UserCenterApi, whereas getBidRankTaskList, also commented as
     * recommended tasks, sits under IndexApi, so the two are distinct routes.
     */
    public const val getRecommendTaskList : String =  "${BASE_URL_INDWEX}Api/UserCenterApi/getRecommendTaskList"//推荐任务

}
