/*
 * Provides the game's client networking. Static `NetUtil` holds the server hosts, the session id
 * and the user id. Nested `Request` sends each game action through `HttpClient` and applies the
 * returned entity strings to local game state. Startup runs in a fixed order: `checkConfig` gets
 * the check server from `urlConfig`, then `checkToken` or `DesktopLogin` get the game server and
 * session, and then `login` loads the full player state. Completion is signalled through the
 * static `over` and `netCode` pair, which each `Request`'s stage update service polls to drive the
 * network view, the listener and the teach listener.
 */
package com.sg.quaroro;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.sg.garrobex.FileClient;
import com.sg.garrobex.HttpClient;
import com.sg.garrobex.entity.FriendView;
import com.sg.garrobex.entity.StaticShopGoods;
import com.sg.garrobex.entity.UserActive;
import com.sg.garrobex.entity.UserData;
import com.sg.garrobex.entity.UserDayStatistics;
import com.sg.garrobex.entity.UserDepotEquipment;
import com.sg.garrobex.entity.UserDepotMaterial;
import com.sg.garrobex.entity.UserDepotResource;
import com.sg.garrobex.entity.UserEndless;
import com.sg.garrobex.entity.UserEndlessGoods;
import com.sg.garrobex.entity.UserEquipment;
import com.sg.garrobex.entity.UserMedal;
import com.sg.garrobex.entity.UserPlaneShopStatus;
import com.sg.garrobex.entity.UserShop;
import com.sg.garrobex.entity.UserSign7;
import com.sg.garrobex.entity.UserStory;
import com.sg.garrobex.entity.UserStoryPattern;
import com.sg.garrobex.entity.UserTaskProgress;
import com.sg.garrobex.entity.UserTeamer;
import com.sg.garrobex.entity.UserVip;
import com.sg.garrobex.request.AddFriendRequest;
import com.sg.garrobex.request.BuyDiamondRequest;
import com.sg.garrobex.request.BuyExpCoreRequest;
import com.sg.garrobex.request.BuyGoldRequest;
import com.sg.garrobex.request.BuyPlaneRequest;
import com.sg.garrobex.request.BuySuperExpCoreRequest;
import com.sg.garrobex.request.BuyVitalityRequest;
import com.sg.garrobex.request.ClientBaseRequest;
import com.sg.garrobex.request.CompleteTaskRequest;
import com.sg.garrobex.request.ConfigRequest;
import com.sg.garrobex.request.DeleteFriendRequest;
import com.sg.garrobex.request.DepotSoldResRequest;
import com.sg.garrobex.request.DesktopVerifyRequest;
import com.sg.garrobex.request.EndlessBuyPropRequest;
import com.sg.garrobex.request.EndlessFightRequest;
import com.sg.garrobex.request.EndlessResultRequest;
import com.sg.garrobex.request.EquipAdvancedRequest;
import com.sg.garrobex.request.EquipLevelUpRequest;
import com.sg.garrobex.request.EquipProtectRequest;
import com.sg.garrobex.request.EquipResRequest;
import com.sg.garrobex.request.ExpandDepotRequest;
import com.sg.garrobex.request.GainAwardRequest;
import com.sg.garrobex.request.GetActiveAwardRequest;
import com.sg.garrobex.request.GetFriendListRequest;
import com.sg.garrobex.request.GetMailListRequest;
import com.sg.garrobex.request.GetTeamerRequest;
import com.sg.garrobex.request.HttpFailedHandle;
import com.sg.garrobex.request.LoginRequest;
import com.sg.garrobex.request.MarketBuyRequest;
import com.sg.garrobex.request.OpenStoryRankRequest;
import com.sg.garrobex.request.RecommendFriendRequest;
import com.sg.garrobex.request.RefurbishMarketRequest;
import com.sg.garrobex.request.SearchFriendRequest;
import com.sg.garrobex.request.SignIn7Request;
import com.sg.garrobex.request.StoryFightRequest;
import com.sg.garrobex.request.StoryResultRequest;
import com.sg.garrobex.request.StoryWipeoutRequest;
import com.sg.garrobex.request.TeamerAdvancedRequest;
import com.sg.garrobex.request.TeamerFightRequest;
import com.sg.garrobex.request.TeamerTrainRequest;
import com.sg.garrobex.request.VerifyRequest;
import com.sg.zalteZo.request.ResponseState;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GEntityManager;
import com.sg.cyvidex.gameLogic.game.GFriend;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GTask;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.scene.CGScreen;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.DebugTools;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.OtherData;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.AdvanceGroup;
import com.sg.cyvidex.gameLogic.scene.group.BlackShopGroup;
import com.sg.cyvidex.gameLogic.scene.group.EMailGroup;

import java.util.ArrayList;
import java.util.Arrays;

public class NetUtil {
    /**
     * Host of the configuration service; checkConfig is the only method that sends to it.
     */
    public static String urlConfig = "203.0.113.10:25852";
    /**
     * Host of the check server, which checkToken and DesktopLogin send to. It is empty until
     * checkConfig's reply or setUrlCheck fills it, so one of those must run before either verify
     * call.
     */
    public static String urlCheck = "";
    /**
     * Game server host. It is null until a checkToken or DesktopLogin reply sets it, and login and
     * every game action send to it.
     */
    public static String urlGame;
    /**
     * Timeout value passed unchanged with every request that Request sends.
     */
    public final static int timeout = 10000;
    /**
     * Session id sent with each game request. It stays 0 until a verify reply replaces it, and the
     * verify and config requests send no real session.
     */
    static long session = 0;
    /**
     * -1 means no user id is known yet. In that case login falls back to the id stored in
     * preferences, and DesktopLogin sends whatever value this field holds at call time.
     */
    static int userid = -1;
    /**
     * Preferences key under which login reads the stored user id and writes the id returned by the
     * server.
     */
    static String key = "userid";
    /**
     * When true, checkConfig replaces the check server from the config reply with a fixed host.
     */
    public static boolean isDeskTop = false;

    /**
     * Registers the award handlers and installs the shared HTTP failure handler. It should run
     * before requests are sent, so that failures are routed into over and netCode like successes.
     */
    public static void initNet() {

        GameAward.registAwardHandler();
        Request.initFailHandle();

        System.err.println("----------" + urlGame + "----------");
    }

    /**
     * Sets the check server directly, which bypasses the host that checkConfig would take from the
     * config reply.
     */
    public static void setUrlCheck(String urll) {
        urlCheck = urll;
        System.err.println("----------" + urlGame + "----------");
    }

    /**
     * An id set here takes priority over the stored preference when login resolves the user id.
     */
    public static void setUserid(int userid) {
        NetUtil.userid = userid;
    }

    public static void closeNet() {
        HttpClient.close();
    }

    /**
     * Logs in to the game server and, on a 200 result, moves to the first screen through jump. It
     * needs urlGame and session from an earlier checkToken or DesktopLogin.
     */
    public static void loginCustomSever() {
        System.out.println("xxxx");
        Request request = new Request();
        request.addListener(new RequestListener() {
            @Override
            public void response(int code) {
                System.out.println("code:" + code);
                // Only the success code switches screens. Every code still reaches super.response,
                // which does nothing in the base listener.
                if (code == 200) {
                    jump();
                }
                super.response(code);
            }
        });
        request.login();
    }

    /**
     * Chooses the first screen from the loaded user data, so it can only run after login has
     * applied UserData. A max rank of 1 opens CGScreen, and any other value opens the main menu.
     */
    private static void jump() {
        if(GUserData.getUserData().getMaxRank()==1){//第一次进入游戏
            GMain.me.setScreen(new CGScreen());
        }else{
            MainUI ui = MainUI.MAINMENU;
            GMain.me.setScreen(new MainMenuScreen(ui));
        }

    }

    /**
     * Hook that Request.addTeachListener stores statically. The poll runs it each time a request
     * completes with code 200, until another instance replaces it.
     */
    public static abstract class TeachListener {
        public void doSomthing() {
        }
    }

    /**
     * Base listener whose response does nothing. Subclasses override it and receive the static
     * netCode when updateUI reaches its final step.
     */
    public static abstract class RequestListener {
        public void response(int code) {
        }
    }

    /**
     * Asks HttpClient to resend a request; which request is resent is decided inside HttpClient.
     */
    public static void reTry() {
        HttpClient.retryRequest();
    }

    /**
     * Each instance issues one game action. The constructor shows the waiting view and starts
     * polling, the action method sends the request, and the anonymous response handler applies the
     * reply and sets over with netCode 200. Because over and netCode are static, every instance
     * shares one completion state.
     */
    public static class Request {
        /**
         * Completion flag. Response handlers and the failure handler write it, and the update
         * service registered in the constructor reads it.
         */
        static boolean over = false;
        /**
         * Result of the latest completed request: 200 from success handlers, or the code
         * HttpClient reports to the failure handler.
         */
        static int netCode;
        private String token;
        private RequestListener listener;
        /**
         * Static, so one teach listener is shared by all requests until addTeachListener replaces
         * it.
         */
        static TeachListener tListener;
        /**
         * Captured when the Request is created; the login handler reads it after applying the
         * entities.
         */
        GUserData userData = GUserData.getUserData();
        OtherData otherData = OtherData.instance();

        public Request() {
            // Runs on each stage update. Once over is true, it passes netCode to updateUI, stops
            // the debug timer, and runs the teach listener if the result was 200. The value of
            // over is returned to GStage each time.
            GStage.registerUpdateService("net", new GStage.GUpdateService() {
                @Override
                public boolean update(float delta) {
                    if (over) {
                        updateUI(netCode);
                        DebugTools.timeEnd();
                        if (tListener != null && netCode == 200) {
                            tListener.doSomthing();
                        }
                    }
                    return over;
                }
            });

            DebugTools.timeBegin();
            // Reset before the view is shown. Otherwise a true value left by an earlier request
            // would make this request's poll finish at once.
            over = false;
            // Shows the waiting view in state 0. The listener is still null here because
            // addListener can only be called after construction, so nothing is notified for -200.
            updateUI(-200);

        }
        public static void addTeachListener(TeachListener tl) {
            tListener = tl;
        }

        /**
         * Sends every HttpClient failure into the same over and netCode pair that success handlers
         * set. A failed request therefore reaches updateUI through the same poll, carrying its
         * error code.
         */
        public static void initFailHandle() {
            HttpClient.setFailedHandle(new HttpFailedHandle() {
                @Override
                public void handle(Class<? extends ClientBaseRequest> requestClass, int code) {
                    over = true;
                    netCode = code;
                }
            });
        }

        /**
         * Maps a code to the network view and user feedback. -200 shows the waiting state, 200
         * removes the view, 0..199 show state 2 with the server message, 300..399 close the view
         * and open a dialog or toast, and -1 reports no network. Codes outside these cases, for
         * example 250 or 404, change nothing on screen and only reach the listener.
         */
        public void updateUI(int code) {
            System.out.println("update ui : "+code);
            NetView instance = NetView.getInstance();
            if (code == -200) {
                instance.show(0);
            } else if (code == 200) {
                instance.remove();
            } else if (code < 200 && code >= 0) {
                instance.show(2);
                CommonUtils.toast(ResponseState.get(code).getMessage(), Color.WHITE, 1f);
                return;
            } else if (code < 400 && code >= 300) {
                instance.remove();
                if (code == ResponseState.DIAMOND_NOT_ENOUGH.getCode()) {
                    DialogManager.getInstance().CreateDiamondldNotEnough();
                } else if (code == ResponseState.GOLD_NOT_ENOUGH.getCode()) {
                    DialogManager.getInstance().CreateGoldNotEnough();
                } else if (code == ResponseState.VITALITY_ENOUGH.getCode()) {
                    UIFrameImpl.buyEnergy();
                } else {
                    CommonUtils.toast(ResponseState.get(code).getMessage() + ":" + code, Color.WHITE, 1f);
                }
            } else if (code == -1) {
                // Transport failure: shows a fixed toast, closes the view and returns, so the
                // listener is not told.
                CommonUtils.toast("无网络", Color.WHITE, 1f);
                instance.remove();
                return;
            }
            // Passes the static netCode, not the parameter. When the poll calls this method the
            // two are the same value.
            if (listener != null) {
                listener.response(netCode);
            }
        }

        public void addListener(RequestListener l) {
            listener = l;
        }

        /**
         * Sends the login with the current session to urlGame. On success it replaces the locally
         * held player state with every returned entity and persists the user id.
         */
        public void login() {

            final Preferences user = CommonUtils.getPrefbs();
            int id = user.getInteger(key, -1);
            System.out.println("userid:" + userid);
            // An id already set through setUserid wins over the stored one. If both are -1, the
            // field stays -1.
            userid = userid == -1 ? id : userid;

            System.out.println("id:" + id);
            System.out.println("userid:" + userid);
            HttpClient.sendRequest(new LoginRequest(session) {

                @Override
                public void responseHandle(int userId, String[] userTaskProgressesEntity, String[] userDepotEquipmentEntity, String[] userDepotResourceEntity, String[] userDepotMaterialEntity,
                        String[] userStoryPatternEntity, String[] userTeamerEntity, String[] userMailEntity, String userPlaneShopStatusEntity, String userDayStatisticsEntity,
                        String userEndlessGoodsEntity, String userEquipmentEntity, String userEndlessEntity, String userSign25Entity, String userSign7Entity, String userStoryEntity,
                        String userDataEntity, String userVipEntity, String userActiveEntity, String userShopEntity, String userMedalEntity, int friendsRanking) {

                
                    // Tasks are reset before task progress is applied, so progress from a previous
                    // login is not mixed with the new data.
                    GTask.resetTask();
                    // Array entities use the array class, and single entities further down use the
                    // plain class. GEntityManager picks the parsing from the class passed in.
                    GEntityManager.update(UserTaskProgress[].class, userTaskProgressesEntity);
                    GEntityManager.update(UserDepotEquipment[].class, userDepotEquipmentEntity);
                    GEntityManager.update(UserDepotResource[].class, userDepotResourceEntity);
                    GEntityManager.update(UserDepotMaterial[].class, userDepotMaterialEntity);
                    GEntityManager.update(UserStoryPattern[].class, userStoryPatternEntity);
                    GEntityManager.update(UserTeamer[].class, userTeamerEntity);
                    GEntityManager.update(UserPlaneShopStatus.class, userPlaneShopStatusEntity);
                    GEntityManager.update(UserDayStatistics.class, userDayStatisticsEntity);
                    GEntityManager.update(UserEndlessGoods.class, userEndlessGoodsEntity);
                    GEntityManager.update(UserEquipment.class, userEquipmentEntity);
                    GEntityManager.update(UserEndless.class, userEndlessEntity);
                    GEntityManager.update(UserSign7.class, userSign7Entity);
                    GEntityManager.update(UserStory.class, userStoryEntity);
                    GEntityManager.update(UserData.class, userDataEntity);
                    GEntityManager.update(UserVip.class, userVipEntity);
                    GEntityManager.update(UserActive.class, userActiveEntity);
                    GEntityManager.update(UserShop.class, userShopEntity);
                    GEntityManager.update(UserMedal.class, userMedalEntity);

                    System.out.println("userData.getCurCharacter():" + userData.getMaxChapter());

                    // Friend ranking and mail go to OtherData instead of GEntityManager.
                    otherData.initWeekRanking(friendsRanking);
                    otherData.initMessageDatas(userMailEntity);

                    System.out.println("userDataEntity" + userDataEntity);
                    System.out.println("userEquipmentEntity" + userEquipmentEntity);
                    System.out.println("userPlaneShopStatusEntity" + userPlaneShopStatusEntity);
                    System.out.println("userTeamerEntity" + Arrays.deepToString(userTeamerEntity));
                    System.out.println("userDepotEquipmentEntity" + Arrays.deepToString(userDepotEquipmentEntity));
                    System.out.println("userDepotResourceEntity" + Arrays.deepToString(userDepotResourceEntity));
                    System.out.println("userDepotMaterialEntity" + Arrays.deepToString(userDepotMaterialEntity));
                    System.out.println("userStoryPatternEntity" + Arrays.toString(userStoryPatternEntity));

                    System.out.println("userid     " + userId);
                    System.out.println("userEndlessEntity " + userEndlessEntity);
                    System.out.println("userStoryEntity   " + userStoryEntity);
                    System.out.println("userVipEntity     " + userVipEntity);

                    // The server's id replaces any local one and is stored under key, so later
                    // logins and DesktopLogin use it.
                    userid = userId;
                    user.putInteger(key, userid);
                    // Libgdx Preferences only write changes to storage on flush, so without this
                    // line the id would not survive a restart.
                    user.flush();
                    System.out.println("xxx:" + user.getInteger(key));

                    // Completion is flagged only after all state and the id are stored. The poll's
                    // listener, such as jump, therefore sees the loaded user data.
                    over = true;
                    netCode = 200;
                }
            }, urlGame, timeout);
        }

        /**
         * Asks the server to expand the depot; only UserData is refreshed from the reply.
         */
        public void expandDepot() {
            HttpClient.sendRequest(new ExpandDepotRequest(session) {
                @Override
                public void responseHandle(String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }

            }, urlGame, timeout);
        }

        /**
         * increment identifies the item to equip, and the reply replaces UserEquipment.
         */
        public void equip(int increment) {
            HttpClient.sendRequest(new EquipResRequest(session, increment) {
                @Override
                public void responseHandle(String userEquipmentEntity) {
                    GEntityManager.update(UserEquipment.class, userEquipmentEntity);
                    netCode = 200;
                    over = true;
                }

            }, urlGame, timeout);
        }

        /**
         * The reply carries no entity, so this handler changes no local state and only flags
         * completion.
         */
        public void equipmentProtect(int increment, boolean isProtected) {
            HttpClient.sendRequest(new EquipProtectRequest(session, increment, isProtected) {
                @Override
               public void responseHandle() {
                    netCode = 200;
                    over = true;
                }

            }, urlGame, timeout);
        }

        /**
         * type is narrowed to a byte, so values outside -128..127 wrap; for example 200 is sent as
         * -56. The handler receives userDataEntity but only flags completion.
         */
        public void sell(int type, int[] increments) {
            HttpClient.sendRequest(new DepotSoldResRequest(session, (byte) type, increments) {
                @Override
                public void responseHandle(String userDataEntity) {
                    netCode = 200;
                    over = true;
                }

            }, urlGame, timeout);
        }

        /**
         * Both returned strings go to AdvanceGroup.initUpgradeEntity rather than GEntityManager,
         * so that group applies the level-up result.
         */
        public void equipmentLevelup(int increment, int[] equipUpNeedRes) {
            HttpClient.sendRequest(new EquipLevelUpRequest(session, increment, equipUpNeedRes) {
                @Override
                public void responseHandle(String userDepotEquipmentEntity, String userDataEntity) {
                    AdvanceGroup.initUpgradeEntity(userDepotEquipmentEntity, userDataEntity);
                    netCode = 200;
                    over = true;
                }

            }, urlGame, timeout);
        }

        public void equipmentAdvance(final int increment, final int[] equipAdvancedNeedRes) {
            HttpClient.sendRequest(new EquipAdvancedRequest(session, increment, equipAdvancedNeedRes) {
                @Override
                public void responseHandle(String userDepotEquipmentEntity, String userDataEntity) {
                    // Upgrade resources are removed from the bag equipment found by increment
                    // before the new depot equipment and user data are applied. The final
                    // parameters make increment usable inside the anonymous handler.
                    GUserData.getUserData().getBagEquipByFlag(increment).removeUpgradeResource();
                    GEntityManager.update(UserDepotEquipment.class, userDepotEquipmentEntity);
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode=200;
                    over=true;
                }

            }, urlGame, timeout);
        }

        /**
         * 购买钻石
         *
         * @param itemID 钻石商品ID
         */
        public void buyDiamond(final byte itemID) {

            // Reply replaces UserData only.
            HttpClient.sendRequest(new BuyDiamondRequest(session, itemID) {
                @Override
                public void responseHandle(String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 寻宝一次
         */
        public void treasureHunt1(int id) {
            // id is narrowed to a byte before sending, with the same wrap as in sell.
            HttpClient.sendRequest(new BuyExpCoreRequest(session, (byte) id) {
                @Override
                public void responseHandle(String[] awards, String userDataEntity) {
                    // Awards are registered through GameAward first, and then the user data is
                    // replaced.
                    GameAward.addAward(awards);
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 寻宝十次
         */
        public void treasureHunt10() {
            // Same handling as treasureHunt1, but the request carries no item id.
            HttpClient.sendRequest(new BuySuperExpCoreRequest(session) {
                @Override
                public void responseHandle(String[] awards, String userDataEntity) {
                    GameAward.addAward(awards);
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 购买金币
         *
         * @param itemID 金币商品ID
         */
        public void buyGold(final byte itemID) {

            HttpClient.sendRequest(new BuyGoldRequest(session, itemID) {
                @Override
                public void responseHandle(String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 购买飞机
         *
         * @param planeShopId 飞机商品ID
         */
        public void buyPlane(byte planeShopId) {
            // This reply returns a single award string, not an array.
            HttpClient.sendRequest(new BuyPlaneRequest(session, planeShopId) {
                @Override
                public void responseHandle(String award, String userDataEntity) {
                    GameAward.addAward(award);
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);

        }

        /**
         * 购买体力
         */
        public void buyEnergy() {
            HttpClient.sendRequest(new BuyVitalityRequest(session) {
                @Override
                public void responseHandle(String userDataEntity, String userDayStatistics) {
                    // Both the day statistics and the user data are replaced from the reply.
                    GEntityManager.update(UserDayStatistics.class, userDayStatistics);
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 秒世界道具购买
         *
         * @param resID 道具ID
         */
        public void endlessProp(short resID) {
            // Reply replaces both UserData and UserEndlessGoods.
            HttpClient.sendRequest(new EndlessBuyPropRequest(session, resID) {
                @Override
                public void responseHandle(String userEndlessGoodsEntity, String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    GEntityManager.update(UserEndlessGoods.class, userEndlessGoodsEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 秒世界攻击接口
         */
        public void endlessAttack() {
            // Applies the same two entities as endlessProp.
            HttpClient.sendRequest(new EndlessFightRequest(session) {
                @Override
                public void responseHandle(String userEndlessGoodsEntity, String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    GEntityManager.update(UserEndlessGoods.class, userEndlessGoodsEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 秒世界兑奖
         *
         * @param consumeInsurance 消耗的护身符
         * @param resurrectTime    复活次数
         * @param endLessRankScore 分数
         * @param boxType          宝箱
         */
        public void endlessAccount(int consumeInsurance,

                                   int resurrectTime, int endLessRankScore,

                                   int[] boxType) {
            // Settles an endless run. It adds the awards, replaces four entities, and stores the
            // gold count in GPlayData.
            HttpClient.sendRequest(new EndlessResultRequest(session, consumeInsurance, resurrectTime,
                    endLessRankScore, boxType) {
                @Override
                public void responseHandle(String[] awards, int getGoldCount, String userDataEntity,
                                           String userEndlessGoodsEntity, String userEndlessEntity, String userDayStatistics) {
                    GameAward.addAward(awards);
                    GEntityManager.update(UserData.class, userDataEntity);
                    GEntityManager.update(UserEndless.class, userEndlessEntity);
                    GEntityManager.update(UserEndlessGoods.class, userEndlessGoodsEntity);
                    GEntityManager.update(UserDayStatistics.class, userDayStatistics);
                    GPlayData.setRankPassGold(getGoldCount);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 招募新角色
         *
         * @param id 角色编号
         */
        public void buyCharacter(final byte id) {
            System.out.println("-------------" + id + "-------");
            // Only UserData is refreshed here; the teamer entities are not part of this reply.
            HttpClient.sendRequest(new GetTeamerRequest(session, id) {
                @Override
                public void responseHandle(String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }

            }, urlGame, timeout);
        }

        /**
         * 开启副本
         *
         * @param chapter 副本编号
         */
        public void openChapter(final byte chapter) {
            System.out.println("chapter-----------" + chapter);
            // Reply replaces UserData and UserStory.
            HttpClient.sendRequest(new OpenStoryRankRequest(session, chapter) {
                @Override
                public void responseHandle(String userStoryEntity, String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    GEntityManager.update(UserStory.class, userStoryEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 黑市购买
         *
         * @param blackGoodsId 黑市商品ID
         */
        public void buyBlackGood(int blackGoodsId) {
            // Adds the purchased awards, then replaces UserData.
            HttpClient.sendRequest(new MarketBuyRequest(session, blackGoodsId) {
                @Override
                public void responseHandle(String[] awards, String userDataEntity) {
                    GameAward.addAward(awards);
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 刷新黑市
         */
        public void refreshBlackShop(byte isRefresh) {
            // isRefresh is sent unchanged, and the reply carries a new goods list, the shop state
            // and the user data.
            HttpClient.sendRequest(new RefurbishMarketRequest(session, isRefresh) {
                @Override
                public void responseHandle(String[] staticShopGoodsEntity, String userShopEntity, String userDataEntity) {
                    GEntityManager.update(UserShop.class, userShopEntity);
                    GEntityManager.update(UserData.class, userDataEntity);
                    // Each goods string becomes a StaticShopGoods in the order the server sent it.
                    // An empty array hands initData an empty list.
                    ArrayList<StaticShopGoods> tmpEntitys = new ArrayList<StaticShopGoods>();
                    for (int i = 0; i < staticShopGoodsEntity.length; i++) {
                        tmpEntitys.add(new StaticShopGoods(staticShopGoodsEntity[i]));
                    }
                    BlackShopGroup.SellItemDataUtil.initData(tmpEntitys);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 7天签到
         */
        public void land7() {
            // Adds the sign-in awards and replaces UserSign7.
            HttpClient.sendRequest(new SignIn7Request(session) {
                @Override
                public void responseHandle(String[] awards, String userSign7Entity) {
                    GameAward.addAward(awards);
                    GEntityManager.update(UserSign7.class, userSign7Entity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 主线战斗
         *
         * @param rankid 关卡ID
         */
        public void storyAttack(final byte rankid) {
            // Reply replaces UserData and UserEndlessGoods, like endlessAttack.
            HttpClient.sendRequest(new StoryFightRequest(session, rankid) {
                @Override
                public void responseHandle(String userEndlessGoodsEntity, String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    GEntityManager.update(UserEndlessGoods.class, userEndlessGoodsEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 主线兑奖
         *
         * @param rankId           副本ID
         * @param consumeInsurance 消耗的护身符
         * @param resurrectTime    复活次数
         * @param rankStar         副本星级
         * @param rankScore        副本积分
         */
        public void storyAccount(byte rankId, int consumeInsurance, int resurrectTime, int rankStar,
                                 int rankScore) {
            // Sends the run result: the amulets used, the revive count, the star rating and the
            // score.
            HttpClient.sendRequest(new StoryResultRequest(session, rankId, consumeInsurance,
                    resurrectTime, rankStar, rankScore) {

                @Override
                public void responseHandle(String[] awards, int getGoldCount, String userEndlessGoodsEntity, String userDataEntity) {
                    System.out.println("awards----------" + awards.length);
                    GameAward.addAward(awards);
                    // The pass award list is read from GameAward after addAward, so it includes
                    // the awards just added.
                    GPlayData.setRankPassAward(GameAward.getAwardItems());
                    GPlayData.setRankPassGold(getGoldCount);
                    GEntityManager.update(UserData.class, userDataEntity);
                    GEntityManager.update(UserEndlessGoods.class, userEndlessGoodsEntity);
                    over = true;
                    netCode = 200;
                }
            }, urlGame, timeout);

        }

        /**
         * 主线一键扫荡
         *
         * @param rankid 副本ID
         */
        public void storyWipeout(final byte rankid) {
            System.out.println("rankid------" + rankid);
            HttpClient.sendRequest(new StoryWipeoutRequest(session, rankid) {
                @Override
                public void responseHandle(String[] awards, int getGoldCount, String userDataEntity) {
                    GameAward.addAward(awards);
                    GEntityManager.update(UserData.class, userDataEntity);
                    // reduceKillCard runs after the reply's UserData is applied, so it acts on the
                    // refreshed data.
                    GUserData.getUserData().reduceKillCard();
                    GPlayData.setRankPassAward(GameAward.getAwardItems());
                    GPlayData.setRankPassGold(getGoldCount);
                    over = true;
                    netCode = 200;
                }
            }, urlGame, timeout);
        }

        /**
         * 提升角色星级
         *
         * @param id 角色编号
         */
        public void characterAdvance(final byte id) {
            // Reply replaces UserTeamer only.
            HttpClient.sendRequest(new TeamerAdvancedRequest(session, id) {
                @Override
                public void responseHandle(String userTeamerEntity) {
                    GEntityManager.update(UserTeamer.class, userTeamerEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 角色出战
         *
         * @param id 角色编号
         */
        public void characterLaunch(final byte id) {

            // Reply replaces UserData only.
            HttpClient.sendRequest(new TeamerFightRequest(session, id) {
                @Override
                public void responseHandle(String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 经验加成
         */
        public void characterTrain(final byte id) {


            // Reply replaces both UserData and UserTeamer.
            HttpClient.sendRequest(new TeamerTrainRequest(session, id) {
                @Override
                public void responseHandle(String userTeamerEntity, String userDataEntity) {
                    GEntityManager.update(UserData.class, userDataEntity);
                    GEntityManager.update(UserTeamer.class, userTeamerEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 获取好友列表
         */
        public void getFriendList() {
            // Clears the friend list first, so afterwards it holds only the entries from this
            // reply.
            HttpClient.sendRequest(new GetFriendListRequest(session) {
                private ArrayList<FriendView> friendlist;

                @Override
                public void responseHandle(String[] friends) {
                    GFriend.clearFriends();
                    GEntityManager.update(FriendView[].class, friends);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 获取好友排名
         */
        public void getFriendListLeader() {
            // Sends the same request with the same handling as getFriendList.
            HttpClient.sendRequest(new GetFriendListRequest(session) {
                @Override
                public void responseHandle(String[] friends) {
                    GFriend.clearFriends();
                    GEntityManager.update(FriendView[].class, friends);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 取推荐好友
         */
        public void recommendFriends() {
            // Recommended players replace the current friend list in the same way.
            HttpClient.sendRequest(new RecommendFriendRequest(session) {
                @Override
                public void responseHandle(String[] friends) {
                    GFriend.clearFriends();
                    GEntityManager.update(FriendView[].class, friends);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 搜索好友
         */
        public void searchName(int parseInt) {

            // Searches by a numeric id. After clearing, the single returned string is applied
            // through the FriendView array class, so the list shows only what the reply contains.
            HttpClient.sendRequest(new SearchFriendRequest(session, parseInt) {
                @Override
                public void responseHandle(String friend) {
                    GFriend.clearFriends();
                    GEntityManager.update(FriendView[].class, friend);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 删除好友
         */
        public void deleteFriend(final int id) {
            // The reply has no entity, so the friend list is not refreshed here.
            HttpClient.sendRequest(new DeleteFriendRequest(session, id) {
                @Override
                public void responseHandle() {
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * 添加好友
         */
        public void addFriend(int id) {
            // Like deleteFriend, this handler only flags completion.
            HttpClient.sendRequest(new AddFriendRequest(session, id) {
                @Override
                public void responseHandle() {
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * Mail from this reply goes to EMailGroup, while mail from login goes to OtherData.
         */
        public void getMailList() {
            HttpClient.sendRequest(new GetMailListRequest(session) {
                @Override
                public void responseHandle(String[] mails) {
                    System.out.println("mailEntitys：" + mails.length);
                    EMailGroup.initMessageData(mails);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);
        }

        /**
         * Sends the chosen award strings and adds the awards the server returns.
         */
        public void GainAward(String[] awards) {
            HttpClient.sendRequest(new GainAwardRequest(session, awards) {
                @Override
                public void responseHandle(String[] awards) {
                    GameAward.addAward(awards);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);

        }

        /**
         * Adds the task's reward awards; task progress is not refreshed here.
         */
        public void CompleteTask(int id) {
            HttpClient.sendRequest(new CompleteTaskRequest(session, id) {
                @Override
                public void responseHandle(String[] awards) {
                    GameAward.addAward(awards);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);

        }

        /**
         * Adds the awards and replaces UserActive.
         */
        public void CompleteActive(int id) {
            HttpClient.sendRequest(new GetActiveAwardRequest(session, id) {
                @Override
                public void responseHandle(String[] awards, String userActiveEntity) {
                    GameAward.addAward(awards);
                    GEntityManager.update(UserActive.class, userActiveEntity);
                    netCode = 200;
                    over = true;
                }
            }, urlGame, timeout);

        }

        /**
         * Sends session 0 because no session exists yet. The reply sets urlGame and session for
         * all later game requests. The request goes to urlCheck, so checkConfig or setUrlCheck
         * must run first.
         */
        public void checkToken(String token) {
            HttpClient.sendRequest(new VerifyRequest(0, token) {
                @Override
                public void responseHandle(String server, long sessionId) {
                    urlGame = server;
                    session = sessionId;
                    System.out.println(server);
                    netCode = 200;
                    over = true;
                }

            }, urlCheck, timeout);
        }

        /**
         * Same flow as checkToken, but identifies the player by the static userid. If userid is
         * still -1, -1 is what gets sent.
         */
        public void DesktopLogin() {
            HttpClient.sendRequest(new DesktopVerifyRequest(0, userid) {
                @Override
                public void responseHandle(String server, long sessionId) {
                    urlGame = server;
                    session = sessionId;
                    System.out.println(server);
                    netCode = 200;
                    over = true;
                }


            }, urlCheck, timeout);
        }

        /**
         * Sent to urlConfig without a session. The reply describes the downloadable config and
         * notice files and names the check server.
         */
        public void checkConfig() {
            HttpClient.sendRequest(new ConfigRequest() {
                @Override
                public void responseHandle(
                        int configVersionCode, //配置版本号
                        String configVersionName, //配置版本名称
                        String configUrl, //配置地址
                        String md5, //md5
                        String server, //checkServer
                        int noticeVersionCode, //公告版本号
                        String noticeVersionName, //公告版本名称
                        String noticeUrl //公告地址
                ) {
                    // One FileClient is built for the notice and one for the config file with its
                    // md5. Both go to a DownLoadView added to the top layer.
                    FileClient broadcastClient = new FileClient(noticeUrl, Gdx.files
                            .getExternalStoragePath(), "daydayup_notice", noticeVersionName,
                            noticeVersionCode);
                    FileClient configClient = new FileClient(configUrl, md5, Gdx.files
                            .getExternalStoragePath(), "daydayup", 1, "v1.0.0", configVersionCode,
                            configVersionName);
                    DownLoadView dview = new DownLoadView(broadcastClient, configClient);
                    GStage.addToLayer(GLayer.top, dview);
                    // Sets the check server that checkToken and DesktopLogin will use.
                    urlCheck = server;
                    netCode = 200;
                    over = true;
                    // Desktop builds overwrite the check server just taken from the reply.
                    if(isDeskTop)
                        urlCheck="203.0.113.20:25853";
                }
            }, urlConfig, timeout);
        }


    }

}
