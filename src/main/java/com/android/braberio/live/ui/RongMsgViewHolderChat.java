/*
 * Renders one live-room chat message into a single reusable TextView. refresh stores the Message,
 * and setBackgroundAndTextColor picks the text color, background and size from the content's
 * subclass. setTextView then builds the line by appending a level badge, a clickable sender name
 * and the body text. Several message kinds then clear that text and rebuild it through
 * handleGuardMsg, handleGiftLikeMessage, handleUserLevelUp, or the PK and host-level branches.
 * Gift images load asynchronously through RxJava, and the view's tag holds the requested URL so a
 * late image for a row that now shows another message is dropped. Taps on a name open a user popup
 * in the hosting LivePlayerBaseActivity2, which is sent a source code derived from the message
 * type.
 */
package com.android.braberio.live.ui;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.braberio.R;
import com.android.braberio.im.message.done.RoomAttentionMessage;
import com.android.braberio.im.message.done.RoomGiftEnterMessage;
import com.android.braberio.im.message.done.RoomGiftLikeMessage;
import com.android.braberio.im.message.done.RoomGiftMessage;
import com.android.braberio.im.message.done.RoomHostAlertMessage;
import com.android.braberio.im.message.done.RoomLevelHostMessage;
import com.android.braberio.im.message.done.RoomLikeMessage;
import com.android.braberio.im.message.done.RoomNotiyMessage;
import com.android.braberio.im.message.done.RoomPkMessage;
import com.android.braberio.im.message.done.RoomRedEnvelopeShakeMessage;
import com.android.braberio.im.message.done.RoomRedEnvelopeShowMessage;
import com.android.braberio.im.message.done.RoomRedSnatchSucceedMessage;
import com.android.braberio.im.message.done.RoomShareMessage;
import com.android.braberio.im.message.done.RoomTextMessage;
import com.android.braberio.im.message.done.RoomUserActionMessage;
import com.android.braberio.im.message.done.RoomUserLevelUpMessage;
import com.android.braberio.level.UserLevelHelper;
import com.android.braberio.live.model.GiftInfo;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.RxTransformers;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.live.ui.TViewHolder;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.braberio.libim.copy.Message;
import com.braberio.libim.copy.MessageContent;
import com.braberio.utils.BraberioImage;
import com.braberio.utils.VerticalAlignSpan;
import com.braberio.utils.IconSpan;
import com.braberio.utils.CenteredImageSpan2;
import com.braberio.wedget.span.SpanText;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holder for one chat row. The same views are rebound to different messages, so setTextView resets
 * the text, tag, click listener, compound drawables and max lines before it builds anything.
 */
public class RongMsgViewHolderChat extends TViewHolder {

    /**
     * Used by handleGifMessage to detect a trailing or leading space on the sender name and the
     * action text.
     */
    private static final String SPACE = " ";
    /**
     * The only widget that shows content. Its text, color, size, padding, tag and click behaviour
     * are all rewritten on each bind.
     */
    private TextView bodyText;
    /**
     * Set by refresh. The gift-name click listener reads this field at tap time, so it sees
     * whichever message is bound when the tap happens.
     */
    private Message message;
    //head
    private ImageView iv_head;

    /**
     * Layout inflated for every chat row handled by this holder.
     */
    @Override
    protected int getResId() {
        return R.layout.message_item_text;
    }

    @Override
    protected void inflate() {
        // The head image is dimmed here, but refresh hides it on every bind.
        iv_head = findView(R.id.iv_head);
        iv_head.setAlpha(0.75f);
        bodyText = findView(R.id.nim_message_item_text_body);
    }

    @Override
    protected void refresh(Object data) {
        // Unchecked cast: data must be a Message, or this throws ClassCastException.
        message = (Message) data;

        // Colors are applied first and act as defaults. Several text builders reached from
        // setTextView set c_live_msg_action again afterwards.
        setBackgroundAndTextColor();
        setTextView();

        iv_head.setVisibility(View.GONE); //这里没用到 先给隐藏掉
    }

    /**
     * Chooses text color and background with an if/else chain over the content's subclass, where
     * the first match wins. Unlisted types fall through to white on bg_chat_in_live. It also sets
     * the text size on every call, because the view is reused.
     */
    public void setBackgroundAndTextColor() {
        MessageContent messageContent = message.getContent();
        boolean isAttentionMessage = messageContent instanceof RoomAttentionMessage;
        boolean isGiftMessage = messageContent instanceof RoomGiftMessage;
        boolean isNotifyMessage = messageContent instanceof RoomNotiyMessage;
        boolean isTextMessage = messageContent instanceof RoomTextMessage;
        boolean isRedEnvelopeShakeMessage = messageContent instanceof RoomRedEnvelopeShakeMessage;
        boolean isRedEnvelopeShowMessage = messageContent instanceof RoomRedEnvelopeShowMessage;
        boolean isRedSnatchSucceedMessage = messageContent instanceof RoomRedSnatchSucceedMessage;
        boolean isRoomGiftEnterMessage = messageContent instanceof RoomGiftEnterMessage;
        boolean isGiftLike = messageContent instanceof RoomGiftLikeMessage;
        boolean isRoomPkMessage = messageContent instanceof RoomPkMessage;
        boolean isRoomUserActionMessage = messageContent instanceof RoomUserActionMessage;
        boolean isRoomLikeMessage = messageContent instanceof RoomLikeMessage;
        boolean isRoomShareMessage = messageContent instanceof RoomShareMessage;
        boolean isRoomUserLevelUpMessage = messageContent instanceof RoomUserLevelUpMessage;
        boolean isRoomHostAlertMessage = messageContent instanceof RoomHostAlertMessage;
        //设置背景色和文字颜色
        if (isAttentionMessage) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (isGiftMessage) {
            // Gift messages get white text on the standard chat background, whatever their
            // animation flag.
            int giftIsAnimation = ((RoomGiftMessage) messageContent).getIsAnimation();
            if (giftIsAnimation == 1) {
                bodyText.setTextColor(context.getResources().getColor(R.color.white));
                bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
            } else {
                bodyText.setTextColor(context.getResources().getColor(R.color.white));
                bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
            }
        } else if (isNotifyMessage) {
            // Only notify types 0 and 1 set colors here.
            RoomNotiyMessage roomNotiyMessage = (RoomNotiyMessage) messageContent;
            if (roomNotiyMessage.getType() == 1) {
                bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
                bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
            } else if (roomNotiyMessage.getType() == 0) {
                bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
                bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
            }
        } else if (isRedSnatchSucceedMessage) {
            // A successful red-envelope snatch uses orange text on the normal chat background.
            bodyText.setTextColor(context.getResources().getColor(R.color.c_FFB35B));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (isRedEnvelopeShakeMessage || isRedEnvelopeShowMessage) {
            // Shake and show red-envelope messages are the only ones that use the bg_msg_red_shake
            // background.
            bodyText.setTextColor(context.getResources().getColor(R.color.c_FFB35B));
            bodyText.setBackgroundResource(R.drawable.bg_msg_red_shake);
        } else if (isRoomGiftEnterMessage) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_FFB35B));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (isGiftLike) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_FFB35B));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (messageContent instanceof RoomLevelHostMessage) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (isRoomPkMessage) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (isRoomUserActionMessage) {
            // Colors change for user-action messages only when they carry a car animation image;
            // see isAnimCarMsg.
            boolean animCarMsg = isAnimCarMsg(messageContent);
            if (animCarMsg) {
                bodyText.setTextColor(context.getResources().getColor(R.color.white));
                bodyText.setBackgroundResource(R.drawable.bg_anim_car);
            }
        } else if (isTextMessage) {
            // A flag of "1" marks the guard-purchase broadcast. equals is called on the returned
            // value, so the content must supply a non-null string.
            String buyGuardMsg = ((RoomTextMessage) messageContent).getBuyGuardMsg(); //是否是购买守护消息的广播
            if (buyGuardMsg.equals("1")) {
                bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
                bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
            } else {
                bodyText.setTextColor(context.getResources().getColor(R.color.white));
                bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
            }
        } else if (isRoomLikeMessage) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (isRoomShareMessage) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (isRoomUserLevelUpMessage) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else if (isRoomHostAlertMessage) {
            bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        } else {
            bodyText.setTextColor(context.getResources().getColor(R.color.white));
            bodyText.setBackgroundResource(R.drawable.bg_chat_in_live);
        }

        //礼物点赞消息字号稍小
        if (isGiftLike) {
            // TextView.setTextSize(float) takes sp units: 12 sp for gift likes and 13 sp for every
            // other message.
            bodyText.setTextSize(12);
        } else {
            bodyText.setTextSize(13);
        }
    }

    /**
     * Builds the row text in three stages. First it picks the body string, the name style and the
     * user level per message type, then it resolves the sender name. Next it appends the level
     * badge, the clickable name and the body, and sets padding. Last come per-type passes that may
     * clear and replace the whole text. It ends by installing the movement method the clickable
     * spans rely on.
     */
    public void setTextView() {
        MessageContent messageContent = message.getContent();
        boolean isAttentionMessage = messageContent instanceof RoomAttentionMessage;
        boolean isGiftMessage = messageContent instanceof RoomGiftMessage;
        boolean isNotifyMessage = messageContent instanceof RoomNotiyMessage;
        boolean isTextMessage = messageContent instanceof RoomTextMessage;
        boolean isRedEnvelopeShakeMessage = messageContent instanceof RoomRedEnvelopeShakeMessage;
        boolean isRedSnatchSucceedMessage = messageContent instanceof RoomRedSnatchSucceedMessage;
        boolean isRoomGiftEnterMessage = messageContent instanceof RoomGiftEnterMessage;
        boolean isGiftLike = messageContent instanceof RoomGiftLikeMessage;
        boolean isRedEnvelopeShowMessage = messageContent instanceof RoomRedEnvelopeShowMessage;
        boolean isRoomPkMessage = messageContent instanceof RoomPkMessage;
        boolean isRoomUserActionMessage = messageContent instanceof RoomUserActionMessage;
        boolean isRoomLikeMessage = messageContent instanceof RoomLikeMessage;
        boolean isRoomHostAlertMessage = messageContent instanceof RoomHostAlertMessage;
        boolean isRoomShareMessage = messageContent instanceof RoomShareMessage;
        boolean isRoomUserLevelUpMessage = messageContent instanceof RoomUserLevelUpMessage;
        // Stays empty for user-action and unmatched types, so those append only the leading
        // separator space to the body.
        String msgString = "";
        // Defaults to "0" so the later "1"/"2" checks are false for every non-text message.
        String msgBuyGuardString = "0";
        //设置文本
        int resNameTextStyle = R.style.TextAppearance_name;
        // Badge level. Like, share, gift-like, attention and text messages fill it in later from
        // their own fields.
        int userLevel = 0;
        if (isGiftMessage) {
            msgString = ((RoomGiftMessage) messageContent).getTextContent();
        } else if (isAttentionMessage) {
            msgString = ((RoomAttentionMessage) messageContent).getTextContent();
        } else if (isNotifyMessage) {
            RoomNotiyMessage roomNotiyMessage = (RoomNotiyMessage) messageContent;
            // The notify subtype picks the name style: 0 uses the system style, 1 the activity
            // style, and any other value 0.
            if (roomNotiyMessage.getType() == 0) {
                resNameTextStyle = R.style.TextAppearance_notify_msg;
            } else if (roomNotiyMessage.getType() == 1) {
                resNameTextStyle = R.style.TextAppearance_activy_notify_msg;
            } else {
                resNameTextStyle = 0;
            }
            msgString = roomNotiyMessage.getTextContent();
        } else if (isRedEnvelopeShakeMessage) {
            // The shake text carries its own leading spaces. It skips the separator added later
            // and is wrapped by getChatRedEnvelopeIconSpannableString.
            msgString = "  " + "通知：" + "红包开抢!点击抢红包" + " ";
            resNameTextStyle = 0;
        } else if (isRedEnvelopeShowMessage) {
            String userName = ((RoomRedEnvelopeShowMessage) messageContent).getUserName();
            msgString = "通知：" + userName + "发了一个红包哦";
            resNameTextStyle = 0;
        } else if (isRedSnatchSucceedMessage) {
            // Builds the body from the snatcher's name, the coin amount and the ledou string
            // resource. The name section is left blank for this type.
            msgString = "恭喜 " + messageContent.getUserInfo().getName() + " 抢到 " + ((RoomRedSnatchSucceedMessage) messageContent).getDoCoins() + context.getString(com.android.braberio.R.string.ledou);
            resNameTextStyle = 0;
        } else if (isRoomGiftEnterMessage) {
            msgString = ((RoomGiftEnterMessage) messageContent).getTextContent();
            resNameTextStyle = R.style.TextAppearance_comment_social;
        } else if (isGiftLike) {
            msgString = ((RoomGiftLikeMessage) messageContent).getTextContent();
            resNameTextStyle = R.style.TextAppearance_comment_social;
        } else if (isRoomPkMessage) {
            msgString = ((RoomPkMessage) messageContent).getContent();
            resNameTextStyle = R.style.TextAppearance_pk_notify_msg;
        } else if (isRoomUserActionMessage) {

        } else if (isRoomLikeMessage) {
            msgString = "给主播点了赞";
        } else if (isRoomHostAlertMessage) {
            msgString = "拍了拍 ";
        } else if (isRoomShareMessage) {
            // The share level is read here and again when the badge is appended.
            userLevel = ((RoomShareMessage) messageContent).userLevel;
            msgString = "分享了直播间 ";
        } else if (isTextMessage) {
            // This local shadows the message field inside this branch.
            RoomTextMessage message = (RoomTextMessage) messageContent;
            userLevel = message.getUserLevel();
            msgBuyGuardString = message.getBuyGuardMsg(); //是否是购买守护消息的广播
            if (msgBuyGuardString.equals("2")) {

            }
            msgString = message.getTextContent();

            // The guard broadcast shows no styled name; its text is rebuilt by handleGuardMsg near
            // the end.
            if (msgBuyGuardString.equals("1")) {
                resNameTextStyle = 0;
            }
        }

        // Every content type must carry user info, because the id and name are read
        // unconditionally here.
        String senderUserID = messageContent.getUserInfo().getUserId();
        // The trailing space separates the name from whatever follows it.
        String senderName = messageContent.getUserInfo().getName() + " ";
        // Notify messages replace the user name: type 0 uses the system-name string resource and
        // type 1 uses a fixed label.
        if (isNotifyMessage) {
            RoomNotiyMessage roomNotiyMessage = (RoomNotiyMessage) messageContent;
            if (roomNotiyMessage.getType() == 0) {
                senderName = context.getString(R.string.live_send_system_name);
            } else if (roomNotiyMessage.getType() == 1) {
                senderName = "活动提示：";
            }
        }
        // These types show no sender name, so the clickable name span below covers an empty
        // string.
        if (isRedEnvelopeShakeMessage || isRedSnatchSucceedMessage || isRedEnvelopeShowMessage || isGiftLike) {
            senderName = "";
        }
        // For PK messages the title stands in the name position.
        if (isRoomPkMessage) {
            senderName = ((RoomPkMessage) messageContent).getTitle();
        }
        if (isRoomUserActionMessage) {
            boolean animCarMsg = isAnimCarMsg(messageContent);
            if (animCarMsg) {//车入场
                RoomUserActionMessage roomUserActionMessage = (RoomUserActionMessage) messageContent;
                // Car entrances show the host nickname in the name slot when one is present.
                if (!TextUtils.isEmpty(roomUserActionMessage.getLiveUserNickName())) {//有主播昵称时使用主播昵称
                    senderName = roomUserActionMessage.getLiveUserNickName();
                }
            }
        }

        if (isTextMessage && msgBuyGuardString.equals("1")) {//购买守护特殊处理
            senderName = "";
        }

        final String name;
        // Host alerts show fromName. Every other type uses the sender name resolved above.
        if (messageContent instanceof RoomHostAlertMessage) {
            name = ((RoomHostAlertMessage) messageContent).fromName;
        } else {
            name = senderName;
        }

        // Clearing the tag makes any image callback still pending from the previous binding fail
        // its tag check, so it does nothing.
        bodyText.setText(""); //需要清空
        bodyText.setTag(null);

        // Like, share, attention and text messages get a level badge only when the level is above
        // 0.
        if (isRoomLikeMessage) {
            userLevel = ((RoomLikeMessage) messageContent).getUserLevel();
            if (userLevel > 0) {
                bodyText.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel));
            }
        }

        if (isRoomShareMessage) {
            userLevel = ((RoomShareMessage) messageContent).userLevel;
            if (userLevel > 0) {
                bodyText.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel));
            }
        }

        // Gift likes always get a badge, even at level 0. Their name style follows the level, so
        // level 12 maps to level_3 through getResNameTextStyle.
        if (isGiftLike) {
            userLevel = ((RoomGiftLikeMessage) messageContent).getUserLevel();
            resNameTextStyle = getResNameTextStyle(userLevel);
            bodyText.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel));
        }

        if (isAttentionMessage) {
            RoomAttentionMessage attentionMessage = (RoomAttentionMessage) messageContent;
            if (attentionMessage.getUserLevel() > 0) {
                userLevel = attentionMessage.getUserLevel();
                bodyText.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel));
            }
        }

        // Text messages other than the guard broadcast get the level badge. A flag of "2" also
        // appends the super-guard badge built from the string "2 ".
        if (isTextMessage) {
            String buyGuardMsg = ((RoomTextMessage) messageContent).getBuyGuardMsg(); //是否是购买守护消息的广播
            if (!buyGuardMsg.equals("1")) {//购买守护特殊处理
                if (userLevel > 0) {
                    bodyText.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel));
                }
                if (buyGuardMsg.equals("2")) {
                    bodyText.append(UserLevelHelper.INSTANCE.getSuperGuardSpannableString(buyGuardMsg + " "));
                }
            }
        }

        if (isRedEnvelopeShakeMessage) {
            // Only the shake message makes the whole row tappable, opening the red-envelope list.
            // Every other type clears the listener so a recycled row does not keep it.
            bodyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRedEnvelopeList(messageContent);
                }
            });

            bodyText.append(UserLevelHelper.INSTANCE.getChatRedEnvelopeIconSpannableString(msgString));
        } else {
            bodyText.setOnClickListener(null);
        }

        if (isRedEnvelopeShowMessage) {
            // Show messages are limited to two lines with a left red-envelope icon and 8 dp of
            // icon padding. Other types clear the icon and lift the line limit.
            bodyText.setMaxLines(2);
            Drawable d = context.getResources().getDrawable(R.drawable.icon_chat_red_envelope);
            bodyText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            bodyText.setCompoundDrawablePadding((int) CommonUtils.dp2pxFloat(context.getResources(), 8.0f));
        } else {
            bodyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bodyText.setMaxLines(Integer.MAX_VALUE);
        }

        // The name span is clickable and opens the user popup. The checks are copied into locals
        // so the anonymous class can capture them, and taps are ignored for notify, red-envelope
        // shake/show and host-alert messages.
        SpannableString nameSpannably = new SpannableString(name);
        boolean isNotifyFinal = isNotifyMessage;
        boolean isHostAlertFinal = isRoomHostAlertMessage;
        nameSpannably.setSpan(new NoUnderLineClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!(isNotifyFinal) && !isRedEnvelopeShakeMessage && !isRedEnvelopeShowMessage && !isHostAlertFinal) {
                    showLiveUserPop(senderUserID, messageContent);
                }
            }
        }, 0, nameSpannably.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Styles the whole name with the chosen appearance, including the 0 chosen for some types.
        nameSpannably.setSpan(new TextAppearanceSpan(context, resNameTextStyle), 0, nameSpannably.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bodyText.append(nameSpannably);

        // Adds the separator between the name and the body. The red-envelope texts manage their
        // own spacing.
        if (!isRedEnvelopeShowMessage && !isRedEnvelopeShakeMessage) {
            msgString = " " + msgString;
        }

        // Gift rows do not append msgString. handleGifMessage calls setText, which discards the
        // badge and name appended above, and rebuilds the line. The Runnable runs only after the
        // gift image loads and appends the count and the random-gift icon after it.
        if (isGiftMessage) {
            handleGifMessage((RoomGiftMessage) messageContent, senderUserID, name, "送出", resNameTextStyle, new Runnable() {
                @Override
                public void run() {
                    int continueNum = ((RoomGiftMessage) messageContent).getContinueNum();
                    int randomType = ((RoomGiftMessage) messageContent).getRandomType();
                    // A count above 1 is shown after the image. For example, 3 produces " 3个" in
                    // gift text appearance with vertical alignment.
                    if (continueNum > 1) {
                        String str = continueNum + "个";

                        SpannableString s = new SpannableString(str);
                        // The count gets a clickable span with an empty onClick.
                        s.setSpan(new NoUnderLineClickableSpan() {
                                      @Override
                                      public void onClick(View view) {
                                      }
                                  },
                                0,
                                s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        s.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_gift_msg),
                                0,
                                s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        s.setSpan(new VerticalAlignSpan(), 0,
                                s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        bodyText.append(" ");
                        bodyText.append(s);
                    }

                    // Random gifts get a type icon drawn over the first of two spaces, with bounds
                    // shifted 4 px down. When this callback runs after setTextView has returned,
                    // this padding replaces the gift padding set further below.
                    if (randomType != GiftInfo.NO_RANDOM_TYPE) {
                        Drawable readDrawable = context.getResources().getDrawable(getRandomGiftTypeIcon(randomType));
                        readDrawable.setBounds(0, 4, readDrawable.getIntrinsicWidth(), readDrawable.getIntrinsicHeight() + 4);
                        ImageSpan imgSpan = new ImageSpan(readDrawable, ImageSpan.ALIGN_BOTTOM);
                        SpannableString spanString = new SpannableString("  ");
                        spanString.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        bodyText.append(" ");
                        bodyText.append(spanString);
                        int dp8_horizontal = (int) CommonUtils.dp2pxFloat(context.getResources(), 8f);
                        bodyText.setPadding(dp8_horizontal, (int) CommonUtils.dp2pxFloat(context.getResources(), 2f), dp8_horizontal, (int) CommonUtils.dp2pxFloat(context.getResources(), 7f));
                    }
                }
            });
        } else {
            bodyText.append(msgString);
        }

        // The host-alert row ends with the receiver's name in the same style as the sender's.
        if (isRoomHostAlertMessage) { //拍了拍消息加上被拍的人
            String toName = ((RoomHostAlertMessage) messageContent).toName;
            SpannableString spannableString = new SpannableString(toName);
            spannableString.setSpan(new TextAppearanceSpan(context, resNameTextStyle), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bodyText.append(spannableString);
        }

        // The default vertical padding of 3 dp is used by the final else branch.
        int dp3 = (int) CommonUtils.dp2pxFloat(context.getResources(), 3f);

        // Padding depends on type. Snatch uses 10 dp horizontal and 5 raw px vertical, shake keeps
        // whatever padding the view already has, show uses 15/14 dp, gift uses 8 dp with no
        // vertical padding, and all others use 8 dp by 3 dp.
        if (isRedSnatchSucceedMessage) {
            bodyText.setPadding((int) CommonUtils.dp2pxFloat(context.getResources(), 10f), 5, (int) CommonUtils.dp2pxFloat(context.getResources(), 10f), 5);
        } else if (isRedEnvelopeShakeMessage) {
            //抢红包消息保持原有内边距
        } else if (isRedEnvelopeShowMessage) {
            bodyText.setPadding((int) CommonUtils.dp2pxFloat(context.getResources(), 15f), 5, (int) CommonUtils.dp2pxFloat(context.getResources(), 14f), 5);
        } else if (isGiftMessage) {
            int dp8_horizontal_gift = (int) CommonUtils.dp2pxFloat(context.getResources(), 8f);
            bodyText.setPadding(dp8_horizontal_gift, 0, dp8_horizontal_gift, 0);
        } else {
            int dp8_horizontal = (int) CommonUtils.dp2pxFloat(context.getResources(), 8f);
            bodyText.setPadding(dp8_horizontal, dp3, dp8_horizontal, dp3);
        }

        // Car entrances append the entrance text, the fan nickname in light blue, then the second
        // description. Each non-empty part is followed by two spaces, except the last.
        if (isRoomUserActionMessage) {
            boolean animCarMsg = isAnimCarMsg(messageContent);
            if (animCarMsg) {
                RoomUserActionMessage roomUserActionMessage = (RoomUserActionMessage) messageContent;

                bodyText.append("");
                String carMsgString = roomUserActionMessage.getTextContent();
                String enterName = roomUserActionMessage.getFansUserNickName();
                String describeTwoString = roomUserActionMessage.getCarEnterDescribeTwo();

                ForegroundColorSpan what = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_A9EFFF));
                SpannableString enterNameSpanString = new SpannableString(enterName);
                enterNameSpanString.setSpan(what, 0, enterNameSpanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                if (!TextUtils.isEmpty(carMsgString)) {
                    bodyText.append(carMsgString);
                    bodyText.append("  ");
                }
                if (!TextUtils.isEmpty(enterNameSpanString)) {
                    bodyText.append(enterNameSpanString);
                    bodyText.append("  ");
                }
                if (!TextUtils.isEmpty(describeTwoString)) {
                    bodyText.append(describeTwoString);
                }
            }
        }

        // The guard broadcast discards everything built so far and is rebuilt by handleGuardMsg.
        if (isTextMessage && msgBuyGuardString.equals("1")) { //设置购买守护消息广播特殊的样式
            handleGuardMsg((RoomTextMessage) messageContent);
        }
        // Host level-up rows replace all text with a fixed congratulation plus the level number.
        // The text is built by SpanText, which is given the anchor word and the user-name color.
        if (messageContent instanceof RoomLevelHostMessage) {
            RoomLevelHostMessage roomLevelHostMessage = (RoomLevelHostMessage) messageContent;
            bodyText.setText(new SpanText("恭喜 主播 魅力等级升级到 LV" + roomLevelHostMessage.getUserLevel() + "！")
                    .first("主播")
                    .textColor(context.getResources().getColor(R.color.c_live_msg_user_name)));
        }

        // PK rows are rewritten by title prefix. With userName "A" and pkUserName "B", the start
        // text "PK开始: A 对战 B" gets highlights over [6,7) and [11,12).
        if (isRoomPkMessage) {
            RoomPkMessage roomPkMessage = null;
            try {
                roomPkMessage = (RoomPkMessage) messageContent;

                String userName = roomPkMessage.getUserName();
                String pkUserName = roomPkMessage.getLiveConnUserName();

                //PK开始: XXX 对战 XXX
                //PK结束: 恭喜 XXX 获胜
                boolean isPkStart = roomPkMessage.getTitle().startsWith("PK开始");
                boolean isPkEnd = roomPkMessage.getTitle().startsWith("PK结束");
                if (isPkStart) {
                    String str = "PK开始: " + userName + " 对战 " + pkUserName;
                    SpannableString spannableString = new SpannableString(str);
                    createLightSpan(spannableString, "PK开始: ".length(), ("PK开始: " + userName).length());
                    createLightSpan(spannableString, ("PK开始: " + userName + " 对战 ").length(), str.length());
                    bodyText.setText(spannableString);
                } else if (isPkEnd) {
                    // The winner is whichever name the content contains, checking userName first.
                    // If neither appears, the row keeps its built text but as a plain string,
                    // dropping its spans.
                    int isWin = 0; //平局
                    if (roomPkMessage.getContent().contains(userName)) {
                        isWin = 1;
                        pkUserName = userName;
                    } else if (roomPkMessage.getContent().contains(pkUserName)) {
                        isWin = 1;
                    }
                    //平局时显示PK信息原有的内容
                    if (isWin != 0) {
                        String str = "PK结束: 恭喜 " + pkUserName + " 获胜";
                        SpannableString spannableString = new SpannableString(str);
                        createLightSpan(spannableString, "PK结束: 恭喜 ".length(), ("PK结束: 恭喜 " + pkUserName).length());
                        bodyText.setText(spannableString);
                    } else {
                        if (bodyText.getText() != null)
                            bodyText.setText(bodyText.getText().toString());
                    }
                }

            } catch (Exception e) {
                // Failures while rewriting are logged, and the row keeps whatever text it had when
                // the exception was thrown.
                e.printStackTrace();
                DebugLog.logErrorTag(RongMsgViewHolderChat.class.getSimpleName(), Log.getStackTraceString(e));
            }

            // Logs the two PK names after the rewrite attempt.
            DebugLog.logRoomIm("chat UI pkMessage : userName = " + roomPkMessage.getUserName() + ", pkUserName = " + roomPkMessage.getLiveConnUserName());
        }

        if (isGiftLike) {
            // Gift likes are rebuilt by handleGiftLikeMessage unless both names are empty.
            handleGiftLikeMessage((RoomGiftLikeMessage) messageContent);
        }

        if (isRoomUserLevelUpMessage) {
            // User level-ups replace all text with the congratulation built in handleUserLevelUp.
            handleUserLevelUp((RoomUserLevelUpMessage) messageContent);
        }

        // Set after all text is in place, because the clickable name spans depend on a movement
        // method to receive taps.
        bodyText.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

    /**
     * Acts only when hosted by LivePlayerBaseActivity2, passing the sender id and a source code
     * from getSourceTypeByMessage; in any other context it does nothing.
     */
    public void showLiveUserPop(String senderUserID, MessageContent messageContent) {
        if (context instanceof LivePlayerBaseActivity2) {
            LivePlayerBaseActivity2 activity = (LivePlayerBaseActivity2) context;
            activity.showLiveUserPop(senderUserID, getSourceTypeByMessage(messageContent));
        }
    }

    /**
     * Opens the red-envelope list only when hosted by LivePlayerBaseActivity2.
     */
    public void showRedEnvelopeList(MessageContent messageContent) {
        boolean isLiveActivity = context instanceof LivePlayerBaseActivity2;
        if (isLiveActivity) {
            ((LivePlayerBaseActivity2) context).showRedEnvelopeList();
        }
    }

    /**
     * Codes sent with the user popup to identify the kind of message the tap came from.
     */
    private static final int SOURCE_TYPE_LIVE_GIFT = 18;//直播间送礼物来源 18
    private static final int SOURCE_TYPE_LIVE_TEXT = 19;//直播间发言来源 19
    private static final int SOURCE_TYPE_LIVE_ATTENTION = 20;//直播间关注来源 20
    private static final int SOURCE_TYPE_LIVE_SHARE = 21;//直播间分享来源 21
    private static final int SOURCE_TYPE_LIVE_LEVEL_UP = 22;//用户升级来源 22
    private static final int SOURCE_TYPE_LIVE_LIKE = 24;//为主播点赞 24

    /**
     * Maps a content subclass to a source code, for example RoomShareMessage to 21. Types not
     * listed, such as gift likes or notify messages, give 0.
     */
    private int getSourceTypeByMessage(MessageContent messageContent) {

        int sourceType = 0;

        if (messageContent instanceof RoomGiftMessage) {
            sourceType = SOURCE_TYPE_LIVE_GIFT;
        } else if (messageContent instanceof RoomLikeMessage) {
            sourceType = SOURCE_TYPE_LIVE_LIKE;
        } else if (messageContent instanceof RoomTextMessage) {
            sourceType = SOURCE_TYPE_LIVE_TEXT;
        } else if (messageContent instanceof RoomShareMessage) {
            sourceType = SOURCE_TYPE_LIVE_SHARE;
        } else if (messageContent instanceof RoomAttentionMessage) {
            sourceType = SOURCE_TYPE_LIVE_ATTENTION;
        } else if (messageContent instanceof RoomUserLevelUpMessage) {
            sourceType = SOURCE_TYPE_LIVE_LEVEL_UP;
        }

        return sourceType;
    }

    /**
     * True when the user-action message carries a non-empty car animation image MD5. Callers check
     * instanceof first, because the cast would fail otherwise.
     */
    private boolean isAnimCarMsg(MessageContent messageContent) {
        boolean isAnimCarMsg;

        RoomUserActionMessage roomUserActionMessage = (RoomUserActionMessage) messageContent;
        isAnimCarMsg = !TextUtils.isEmpty(roomUserActionMessage.getCarKineticImgMD5());

        return isAnimCarMsg;
    }

    /**
     * Applies the name appearance over [start, end). A null string is ignored.
     */
    private void createLightSpan(SpannableString spannableString, int start, int end) {
        if (spannableString != null) {
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_name), start,
                    end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Rebuilds the row as a congratulation with a clickable, styled name. The span starts at 3,
     * the length of "恭喜 ". For fromName "Ann" at level 5, the span covers [3,6) and a tap opens
     * the popup for fromUid with source code 22.
     */
    private void handleUserLevelUp(RoomUserLevelUpMessage messageContent) {
        if (messageContent == null) {
            return;
        }

        bodyText.setText(""); //需要清空
        bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));


        SpannableString fromName = new SpannableString("恭喜 " + messageContent.fromName + " " + "财富等级升级到LV" + messageContent.userLevel);
        fromName.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_name),
                3,
                ("恭喜 " + messageContent.fromName).length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int from = 3;
        int to1 = ("恭喜 " + messageContent.fromName).length();
        final RoomUserLevelUpMessage finalMessageContent = messageContent;
        fromName.setSpan(new NoUnderLineClickableSpan() {
                             @Override
                             public void onClick(View widget) {
                                 showLiveUserPop(finalMessageContent.fromUid, finalMessageContent);
                             }
                         },
                from, to1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bodyText.append(fromName);

        bodyText.append("！");
    }

    /**
     * 设置购买守护消息显示特殊样式
     */
    private void handleGuardMsg(RoomTextMessage roomTextMessage) {
        bodyText.setText(""); //需要清空
        bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));

        String sendName = roomTextMessage.getUserInfo().getName();
        String liveUserName = roomTextMessage.getLiveUserName();

        SpannableString congrats = new SpannableString("恭喜" + " " + sendName);
        congrats.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_name),
                congrats.length() - sendName.length(),
                congrats.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bodyText.append(congrats);
        bodyText.append(" 成为 ");

        SpannableString msg = new SpannableString(liveUserName + " " + "的全网唯一超级守护");
        msg.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_name),
                0,
                liveUserName.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bodyText.append(msg);
    }

    /**
     * Returns without touching the text only when both names are empty; a single null name is
     * replaced with "". Otherwise it clears the text, overrides the padding set earlier, writes
     * "from 赞了 to 送的 " and appends the gift icon once it loads.
     */
    private void handleGiftLikeMessage(RoomGiftLikeMessage giftLikeMessage) {
        if (TextUtils.isEmpty(giftLikeMessage.getFromName()) && TextUtils.isEmpty(giftLikeMessage.getToName())) {
            return;
        }

        bodyText.setText(""); //需要清空
        bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));

        int dp8 = (int) CommonUtils.dp2pxFloat(context.getResources(), 8f);
        bodyText.setPadding(dp8, 0, dp8, 0);

        String fromNameText = giftLikeMessage.getFromName() == null ? "" : giftLikeMessage.getFromName();
        String toNameText = giftLikeMessage.getToName() == null ? "" : giftLikeMessage.getToName();
        SpannableString fromName = new SpannableString(fromNameText + " " + "赞了" + " ");
        fromName.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_name), 0, fromNameText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fromName.setSpan(new VerticalAlignSpan(), 0, fromName.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bodyText.append(fromName);

        SpannableString toName = new SpannableString(toNameText + " " + "送的" + " ");
        toName.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_name), 0, toNameText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        toName.setSpan(new VerticalAlignSpan(), 0, toName.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bodyText.append(toName);

        // The icon URL is sized to a 24 dp square before loading.
        String url = ImageUrlUtil.squareSize(giftLikeMessage.getGiftIcon(), CommonUtils.dip2px(context, 24));
        DebugLog.logRoomIm("gift like image url = " + url);
        appendGiftImage(url, null);
    }

    /**
     * Maps level to a name style: 20 and up gives level_5, 15–19 level_4, 10–14 level_3, 5–9
     * level_2, and anything below 5, including 0 or negatives, level_1.
     */
    private int getResNameTextStyle(int userLevel) {
        if (userLevel >= 20) {
            return R.style.TextAppearance_room_user_name_level_5;
        } else {
            if (userLevel >= 15) {
                return R.style.TextAppearance_room_user_name_level_4;
            } else {
                if (userLevel >= 10) {
                    return R.style.TextAppearance_room_user_name_level_3;
                } else {
                    if (userLevel >= 5) {
                        return R.style.TextAppearance_room_user_name_level_2;
                    } else {
                        return R.style.TextAppearance_room_user_name_level_1;
                    }
                }
            }
        }
    }

    /**
     * Replaces the row text with an optional level icon, the clickable styled name and the action
     * word. It then appends a transparent 24 dp placeholder and loads the gift image
     * asynchronously. Once loaded, it rebuilds the text with the real image and runs the Runnable.
     */
    private void handleGifMessage(RoomGiftMessage gifMessage, String senderUserID, String name, String actionText, int resNameTextStyle, Runnable runnable) {
        bodyText.setTextColor(context.getResources().getColor(R.color.c_live_msg_action));
        int userLevel = gifMessage.getUserLevel();
        // Strips every space in the name only when the action text also starts with one. With the
        // "送出" passed from setTextView, this check is false.
        if (name.endsWith(SPACE) && actionText.startsWith(SPACE)) {
            name = name.replace(SPACE, "");
        }
        String levelEmptyIcon = "";
        // For a level above 0, a placeholder space is added for the icon and the name gains a
        // leading space. Level 3 with name "Ann " gives " " + " Ann " + "送出 ", so the name span is
        // [1,6).
        if (userLevel > 0) {
            name = " " + name;
            levelEmptyIcon = " ";//加个空格给等级标识
        }
        actionText = actionText + " ";
        SpannableStringBuilder msgBuilder = new SpannableStringBuilder();
        msgBuilder.append(levelEmptyIcon).append(name).append(actionText);

        int sendFrom = levelEmptyIcon.length();
        int sendTo = sendFrom + name.length();
        final String finalSenderUserID = senderUserID;
        msgBuilder.setSpan(new NoUnderLineClickableSpan() {
                               @Override
                               public void onClick(View widget) {
                                   showLiveUserPop(finalSenderUserID, message.getContent());
                               }
                           },
                sendFrom,
                sendTo,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msgBuilder.setSpan(new TextAppearanceSpan(context, resNameTextStyle), sendFrom, sendTo, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Vertical alignment covers the whole builder, including the icon placeholder.
        msgBuilder.setSpan(new VerticalAlignSpan(), 0, msgBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (userLevel > 0) {
            Drawable userLevelSmallIcon = UserLevelHelper.INSTANCE.getUserLevelSmallIcon(userLevel);
            userLevelSmallIcon.setBounds(0, 0, userLevelSmallIcon.getIntrinsicWidth(), userLevelSmallIcon.getIntrinsicHeight());
            // 用ImageSpan替换
            msgBuilder.setSpan(new CenteredImageSpan2(userLevelSmallIcon), 0, levelEmptyIcon.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        bodyText.setText(msgBuilder);
        String giftId;
        // Random gifts show the image of the randomly chosen gift rather than the one that was
        // sent.
        int randomType = gifMessage.getRandomType();
        if (randomType != GiftInfo.NO_RANDOM_TYPE) {
            giftId = GiftUtil.getInstance().getGiftByID(gifMessage.getRandomGiftID()).getGiftPicIdMD5();
        } else {
            giftId = GiftUtil.getInstance().getGiftByID(gifMessage.getGiftID()).getGiftPicIdMD5();
        }
        DebugLog.logRoomIm("chat UI gifMessage : userName = " + gifMessage.getUserInfo().getName() + ", giftMd5 = " + giftId);
        String url = ImageUrlUtil.squareSize(giftId, CommonUtils.dip2px(context, 24));
        DebugLog.logRoomIm("chat UI gifMessage : gifUrl = " + url);
        // The transparent IconSpan reserves the 24 dp image space while the real image loads.
        SpannableString msgGiftICon = new SpannableString("icon");
        int imgSize = CommonUtils.dip2px(context, 24);
        msgGiftICon.setSpan(new IconSpan(R.color.transparent, imgSize), 0, msgGiftICon.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bodyText.append(msgGiftICon);
        // The tag records which URL this binding expects, so the callback can tell whether the row
        // still shows this message.
        bodyText.setTag(url); //这个是为了 避免显示了其他图片
        // getDrawableSync runs inside map. The result goes through
        // RxTransformers.ioToMainTransformer before it touches the view.
        Observable.just(url).map(new Func1<String, Drawable>() {
            @Override
            public Drawable call(String url) {
                return BraberioImage.Companion.getDrawableSync(url);
            }
        })
                .compose(RxTransformers.ioToMainTransformer()).subscribe(new Action1<Drawable>() {
            @Override
            public void call(Drawable drawable) {
                //只在标签未变时更新图片
                if (url.equals(bodyText.getTag())) {
                    // Rebuilds from msgBuilder instead of appending, so the placeholder is
                    // replaced by the loaded image. The count and random-gift icon added by the
                    // Runnable then follow the image.
                    bodyText.setText(msgBuilder);
                    SpannableString msgGiftICon = new SpannableString("icon");
                    int imgSize = CommonUtils.dip2px(context, 24);
                    msgGiftICon.setSpan(new IconSpan(drawable, imgSize), 0, msgGiftICon.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    bodyText.append(msgGiftICon);

                    if (runnable != null) {
                        runnable.run();
                    }
                    DebugLog.logRoomIm("gift like image url append drawable= " + drawable);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Appends the image after the existing text without resetting it, at a fixed 24 dp square. An
     * empty URL returns before the tag is set, so the tag stays null.
     */
    private void appendGiftImage(String url, Runnable runnable) { //点赞使用
        if (TextUtils.isEmpty(url)) {
            return;
        }
        bodyText.setTag(url); //这个是为了 避免显示了其他图片
        Observable.just(url).map(new Func1<String, Drawable>() {
            @Override
            public Drawable call(String url) {
                return BraberioImage.Companion.getDrawableSync(url);
            }
        }).compose(RxTransformers.ioToMainTransformer()).subscribe(new Action1<Drawable>() {
            @Override
            public void call(Drawable drawable) {
                //只在标签未变时追加图片
                if (url.equals(bodyText.getTag())) {
                    SpannableString msgGiftICon = new SpannableString("image");
                    drawable.setBounds(0, 0, CommonUtils.dip2px(context, 24), CommonUtils.dip2px(context, 24));
                    msgGiftICon.setSpan(new CenteredImageSpan2(drawable), 0, msgGiftICon.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    bodyText.append(msgGiftICon);

                    if (runnable != null) {
                        runnable.run();
                    }
                    DebugLog.logRoomIm("gift like image url append drawable= " + drawable);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Maps the four random-gift constants to their drawables. Any other type returns 0.
     */
    private int getRandomGiftTypeIcon(int randomType) {
        switch (randomType) {
            case GiftInfo.RANDOM_10_TYPE:
                return R.drawable.do_one_time_10;
            case GiftInfo.RANDOM_100_TYPE:
                return R.drawable.do_one_time_100;
            case GiftInfo.RANDOM_1000_TYPE:
                return R.drawable.do_one_time_1000;
            case GiftInfo.RANDOM_10000_TYPE:
                return R.drawable.do_one_time_10000;
            default:
                return 0;
        }
    }
}
