/*
 * An ObjectBox entity for one chat message that holds two forms of the same data: nested payload
 * objects (image, voice, red packet, transfer, card, file, reply, sender, share, candy,
 * invitations, blog, message log) and flat scalar fields derived from them. The sending
 * constructor builds an outgoing message directly in flat form, with a random uuid, a placeholder
 * id, a routing id chosen by conversation type and an item_type inferred from which URL is
 * present. For received data, parseItems copies each non-null nested object into the flat fields.
 * The order of those copies matters because several payloads write the same fields. The remaining
 * members are accessors over the flat fields.
 */
package com.prisania.prisania.model.im.bean;

import android.text.TextUtils;

import com.prisania.prisania.R;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.bean.BlogInfo;
import com.prisania.prisania.model.api.bean.Candy;
import com.prisania.prisania.model.api.bean.CircleInvitation;
import com.prisania.prisania.model.api.bean.CircleRole;
import com.prisania.prisania.model.api.bean.RedpInfo;
import com.prisania.prisania.model.api.bean.ShareInfo;
import com.prisania.prisania.model.api.bean.TransferInfo;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;

import io.objectbox.annotation.Entity;

import java.util.List;
import java.util.UUID;

@Entity
public class Message {

    /**
     * Outgoing messages from the seven-argument constructor start at Long.MAX_VALUE, and
     * setMessage_id can replace it later.
     */
    public long message_id;
    /**
     * Filled only by the sending constructor, with a random UUID, or through setUuid; other
     * constructors leave it null.
     */
    public String uuid;// 用于本地的uuid
    public int status;
    public String from_user_id;
    public String from_user_name;
    public String from_user_avatar;
    /**
     * Taken in parseItems from the colour of the first role in from_user's role list, and left
     * untouched when that list is null or empty.
     */
    public String user_color;
    /**
     * Only one of to_user_id, chat_id, channel_id or group_id is filled by the sending
     * constructor, depending on its type argument.
     */
    public String to_user_id;
    public String chat_id;
    public String channel_id;
    public String group_id;
    public Group group;
    public String text;
    public String image_url;
    public String thumbnail_url;
    public int image_width;
    public int image_height;
    public String voice_url;
    public float voice_duration;
    public long reply_message_id;
    public String reply_message_text;
    public String reply_user_name;
    public String reply_user_id;
    /**
     * Microseconds since the epoch; the sending constructor multiplies System.currentTimeMillis()
     * by 1000 and getCreateTimeMillis divides it back.
     */
    public long create_time_usec;
    /**
     * Used as a counter: increaseReadTime adds one per call, and setRead_time overwrites it.
     */
    public long read_time;
    public String title;
    public String headline;
    public String content;
    public String url;

    /**
     * Shared by the red packet and transfer payloads; when both are present, the transfer's remark
     * wins because parseItems copies it second.
     */
    public String remark;
    public String hongbao_id;
    public int open_num;
    public boolean opened;
    public long expire_time;

    /**
     * Compared against "image", "name_card" and "user_message_log" in parseItems; the sending
     * constructor sets only "file", "image" or "voice".
     */
    public String item_type;
    /**
     * Holds the image hash or the attached user's id; if both payloads are present, the user id
     * wins because it is copied later.
     */
    public String item_id;

    /**
     * Nested messages that parseItems summarises into content and, for user_message_log items,
     * into title.
     */
    public List<Message> message_log;

    public String system_message_type;

    /**
     * coin and amount come from either the transfer or the candy payload; candy is copied later,
     * so its values override a transfer's.
     */
    public String coin;
    public String amount;

    public String file_url;
    public String file_id;
    public String file_mime;
    public String file_name;
    public long file_size;

    public String circle_id;
    public boolean is_featured;

    public long blog_time;
    public String blog_id;
    /**
     * Also filled from user for name_card items when there is no blog payload.
     */
    public String blog_name;// 文章作者
    public String blog_avatar;

    public String share_id;
    public String share_url;
    public String share_title;
    public String share_summary;
    public String share_picture_url;

    public String cid;
    public String candy_id;
    public String candy_title;// 圈口令标题

    /**
     * Only read and written through getLocal_res and setLocal_res.
     */
    public String local_res;

    /**
     * These four fields come from a group invitation; a circle invitation fills only group_name
     * and group_avatar.
     */
    public String invitation_id;
    public String group_unique_id;
    public String group_name;
    public String group_avatar;

    public String user_id;
    public String order_no;

    /**
     * Nested payload objects as received; parseItems flattens each non-null one into the scalar
     * fields above.
     */
    public FileInfo file;
    public CardItem json;
    public User user;
    public User from_user;
    public User to_user;
    public ImageInfo image;
    public VoiceInfo voice;
    public RedpInfo hongbao;
    public TransferInfo wallet_transfer;
    public BlogInfo blog;
    public ShareInfo share;
    public Message reply_message;
    public Candy candy;
    public GroupInvitation im_group_invitation; // 入群通知
    public CircleInvitation circle_invitation; // 入圈通知

    public TreeholeUser from_th_user;
    public TreeholeUser to_th_user;

    /**
     * A plain flag exposed through isSelected and setSelected; nothing else in this class reads
     * it.
     */
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Leaves every field at its default: zero ids, a null uuid, and no item_type.
     */
    public Message() {

    }

    /**
     * 发送消息
     *
     * @param from_user_id
     * @param text
     * @param image_url
     */
    public Message(int type, String from_user_id, String to_user_id, String text,
                   String image_url, String voice_url, String file_url) {
        uuid = UUID.randomUUID().toString();
        // A placeholder id for an unsent message; setMessage_id can replace it.
        message_id = Long.MAX_VALUE;
        this.from_user_id = from_user_id;
        // Routing by type: 0 fills to_user_id, 3 and 8 fill chat_id, 4 fills channel_id, and any
        // other value, e.g. 1 or 5, fills group_id.
        if (type == 0) {
            this.to_user_id = to_user_id;
        } else if (type == 3) {
            this.chat_id = to_user_id;
        } else if (type == 4) {
            this.channel_id = to_user_id;
        } else if (type == 8) {
            this.chat_id = to_user_id;
        } else {
            this.group_id = to_user_id;
        }
        this.text = text;
        this.image_url = image_url;
        this.voice_url = voice_url;
        this.file_url = file_url;

        // file_url takes precedence over image_url, and image_url over voice_url; when all three
        // are empty, item_type stays null.
        if (!TextUtils.isEmpty(file_url)) {
            this.item_type = "file";
        } else if (!TextUtils.isEmpty(image_url)) {
            this.item_type = "image";
        } else if (!TextUtils.isEmpty(voice_url)) {
            this.item_type = "voice";
        }

        // For example, 1,000 ms becomes 1,000,000 µs, which getCreateTimeMillis turns back into
        // 1,000.
        create_time_usec = System.currentTimeMillis() * 1000;
    }

    /**
     * Sets only id, text and sender; uuid, item_type and create_time_usec keep their defaults.
     */
    public Message(long message_id, String text, String from_user_id) {
        this.message_id = message_id;
        this.text = text;
        this.from_user_id = from_user_id;
    }

    /**
     * Each block copies one nested payload into flat fields. Later blocks overwrite fields written
     * by earlier ones: remark, amount, coin, opened, item_id, from_user_name, from_user_avatar and
     * blog_*. Nested objects that must be non-null when their parent is present include
     * reply_message's user, the group or circle inside an invitation, user for name_card items,
     * and to_user of the first log entry when the current user sent it.
     */
    public void parseItems() {
        if (image != null) {
            image_url = image.getOriginal_img_url();
            thumbnail_url = image.getThumbnail_img_url();
            image_width = image.getWidth();
            image_height = image.getHeight();
            item_id = image.getHash();
        }
        if (voice != null) {
            voice_url = voice.getUrl();
            voice_duration = voice.getDuration();
        }
        if (hongbao != null) {
            hongbao_id = hongbao.getHongbao_id();
            remark = hongbao.getRemark();
            open_num = hongbao.getOpen_num();
            expire_time = hongbao.getExpire_time();
            opened = hongbao.isIs_opened_by_me();
        }
        if (wallet_transfer != null) {
            coin = wallet_transfer.getCoin();
            // getAmount is a BigDecimal that must be non-null; stripping zeros then toPlainString
            // turns 1.500 into "1.5" and 100.00 into "100" rather than "1E+2".
            amount = wallet_transfer.getAmount().stripTrailingZeros().toPlainString();
            remark = wallet_transfer.getRemark();
        }
        if (json != null) {
            title = json.getTitle();
            headline = json.getHeadline();
            content = json.getContent();
            url = json.getUrl();
            blog_time = json.getTime();
            // Blog details nested in a card; a top-level blog payload, copied further down,
            // overrides them.
            if (json.getBlog() != null) {
                blog_id = json.getBlog().getBlog_id();
                blog_avatar = json.getBlog().getAvatar();
                blog_name = json.getBlog().getName();
            }
        }
        if (file != null) {
            file_id = file.getFile_id();
            file_url = file.getUrl();
            file_mime = file.getMime();
            // Uses the file's local name as the display file name.
            file_name = file.getLocal_name();
            file_size = file.getSize();
        }
        if (reply_message != null) {
            reply_message_id = reply_message.getMessage_id();
            reply_message_text = reply_message.getText();
            // Assumes the replied message carries a user; a null user throws here.
            reply_user_name = reply_message.getUser().getDisplayName();
            reply_user_id = reply_message.getUser().getUser_id();
        }
        if (from_user != null) {
            from_user_name = from_user.getDisplayName();
            from_user_avatar = from_user.getAvatar_url();
            // Only the first role's colour is used, so role order decides the colour.
            if (from_user.getRoles() != null && from_user.getRoles().size() > 0) {
                CircleRole circleRole = from_user.getRoles().get(0);
                user_color = circleRole.getColor();
            }
        }
        // Copied after from_user, so when both are present the treehole name and avatar replace
        // the regular user's.
        if (from_th_user != null) {
            from_user_name = from_th_user.getName();
            from_user_avatar = from_th_user.getAvatar_url();
        }
        // Overrides an image hash already stored in item_id.
        if (user != null) {
            item_id = user.getUser_id();
        }
        if (share != null) {
            share_id = share.getShare_id();
            share_title = share.getTitle();
            share_url = share.getUrl();
            share_summary = share.getSummary();
            share_picture_url = share.getPicture_url();
        }
        if (candy != null) {
            cid = candy.getId();
            candy_id = candy.getCandy_id();
            candy_title = candy.getTitle();
            // Overrides any amount and coin from a transfer, and sets opened only when is_open
            // equals "1", replacing the red-packet flag.
            amount = candy.getAmount().stripTrailingZeros().toPlainString();
            coin = candy.getCoin();
            opened = TextUtils.equals(candy.getIs_open(), "1");
        }
        // A group invitation takes precedence; the circle branch runs only when there is no group
        // invitation, and it leaves invitation_id and group_unique_id unset.
        if (im_group_invitation != null) {
            invitation_id = im_group_invitation.getInvitation_id();
            group_unique_id = im_group_invitation.getGroup().getUnique_id();
            group_name = im_group_invitation.getGroup().getName();
            group_avatar = im_group_invitation.getGroup().getAvatar_url();
        } else if (circle_invitation != null) {
            group_name = circle_invitation.getCircle().getName();
            group_avatar = circle_invitation.getCircle().getAvatar_url();
        }
        if (blog != null) {
            blog_id = blog.getBlog_id();
            blog_name = blog.getName();
            blog_avatar = blog.getAvatar_url();
        } else if (TextUtils.equals(item_type, "name_card")) {
            blog_id = user.getUser_id();
            blog_name = user.getName();
            blog_avatar = user.getAvatar_url();
        }
        if (message_log != null) {
            // 把聊天记录解析为列表样式
            StringBuilder stringBuilder = new StringBuilder();
            // The count is incremented after each entry is appended, and the loop stops once it
            // exceeds 4, so at most five lines are built.
            int count = 0;
            for (Message message : message_log) {
                // getFrom_user builds a User from flat fields when the entry has no nested sender,
                // so it does not return null.
                stringBuilder.append(message.getFrom_user().getName())
                        .append(":");
                // Image entries show the des_picture string resource instead of their text, which
                // is usually empty for images.
                if (TextUtils.equals(message.getItem_type(), "image")) {
                    stringBuilder.append(PrisaniaApplication.getContext().getString(R.string.des_picture));
                } else {
                    stringBuilder.append(message.getText());
                }
                stringBuilder.append("\n");
                if (++count > 4) { // 最多取前5条
                    break;
                }
            }
            // Drops the trailing newline of the last line; an empty log leaves content as an empty
            // string.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            content = stringBuilder.toString();
            // Needs a non-empty log because it reads entry 0, and needs a non-null current user
            // from DataCenter.
            if (TextUtils.equals(item_type, "user_message_log")) {
                // 标题为对方昵称
                if (TextUtils.equals(DataCenter.getInstance().getUser().getUser_id(), message_log.get(0).getFrom_user().getUser_id())) {
                    title = message_log.get(0).getTo_user().getName();
                } else {
                    title = message_log.get(0).getFrom_user().getName();
                }
            }
        }
    }

    public String getInvitation_id() {
        return invitation_id;
    }

    public String getGroup_unique_id() {
        return group_unique_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public String getLocal_res() {
        return local_res;
    }

    public void setLocal_res(String local_res) {
        this.local_res = local_res;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public boolean isIs_featured() {
        return is_featured;
    }

    public void setIs_featured(boolean is_featured) {
        this.is_featured = is_featured;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public long getMessage_id() {
        return message_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getText() {
        return text;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getHongbao_id() {
        return hongbao_id;
    }

    public String getSystem_message_type() {
        return system_message_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public Group getGroup() {
        return group;
    }

    public long getCreate_time_usec() {
        return create_time_usec;
    }

    public void setCreate_time_usec(long create_time_usec) {
        this.create_time_usec = create_time_usec;
    }

    /**
     * Integer division truncates sub-millisecond precision, e.g. 1,500,999 µs gives 1,500 ms.
     */
    public long getCreateTimeMillis() {
        return create_time_usec / 1000;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Increments by one on each call, so read_time counts calls to this method plus any value set
     * directly.
     */
    public void increaseReadTime() {
        read_time += 1;
    }

    public float getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(float voice_duration) {
        this.voice_duration = voice_duration;
    }


    public long getReply_message_id() {
        return reply_message_id;
    }

    public void setReply_message_id(long reply_message_id) {
        this.reply_message_id = reply_message_id;
    }

    public String getReply_message_text() {
        return reply_message_text;
    }

    public void setReply_message_text(String reply_message_text) {
        this.reply_message_text = reply_message_text;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }


    public String getRemark() {
        return remark;
    }

    public int getOpen_num() {
        return open_num;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHongbao_id(String hongbao_id) {
        this.hongbao_id = hongbao_id;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getCoin() {
        return coin;
    }

    public String getAmount() {
        return amount;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public long getBlog_time() {
        return blog_time;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public String getBlog_name() {
        return blog_name;
    }

    public String getBlog_avatar() {
        return blog_avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_mime() {
        return file_mime;
    }

    public void setFile_mime(String file_mime) {
        this.file_mime = file_mime;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public TreeholeUser getFrom_th_user() {
        return from_th_user;
    }

    public TreeholeUser getTo_th_user() {
        return to_th_user;
    }

    /**
     * Lazily builds and caches a User from the flat sender fields. After the first call from_user
     * is non-null, so a later parseItems would also run its from_user block on this built user.
     */
    public User getFrom_user() {
        if (from_user == null) {
            from_user = new User(from_user_id, from_user_name, from_user_avatar);
        }
        return from_user;
    }

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }

    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public void setFrom_user_name(String from_user_name) {
        this.from_user_name = from_user_name;
    }

    public String getUser_color() {
        return user_color;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_summary() {
        return share_summary;
    }

    public String getShare_picture_url() {
        return share_picture_url;
    }

    public String getCid() {
        return cid;
    }

    public String getCandy_id() {
        return candy_id;
    }

    public String getCandy_title() {
        return candy_title;
    }

    /**
     * Unlike getFrom_user, this has no fallback and can return null.
     */
    public User getTo_user() {
        return to_user;
    }

    public List<Message> getMessage_log() {
        return message_log;
    }

    public ImageInfo getImage() {
        return image;
    }

    public User getUser() {
        return user;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getOrder_no() {
        return order_no;
    }
}
