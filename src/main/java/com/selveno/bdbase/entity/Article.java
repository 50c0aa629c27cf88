/*
 * Holds one article or video item, presents it through the ContentItem name and picture, and lets
 * Android pass it between components as a Parcelable. Five values live under two field names each:
 * abstracts/summary, clientContentId/id, channelId/channelid, coverPath/covers and
 * publishedTime/pubtime. The getter for the first name returns that field when
 * FeatureDefaults.enabledByDefault is set and the second field otherwise. Its setter writes both
 * fields, so either flag setting reads the same value. writeToParcel and the Parcel constructor
 * must handle every field in the same order with the same null markers, or every later field is
 * read from the wrong bytes.
 */
package com.selveno.bdbase.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import model.ContentItem;
import app.settings.FeatureDefaults;

/**
 * The setters for the second name of each pair (setSummary, setId, setChannelid, setCovers,
 * setPubtime) write only that field. After calling one of them on its own, the paired flag-driven
 * getter gives a different value depending on the flag.
 */
public class Article implements Parcelable, ContentItem {

    /**
     * Read by getClientContentId only while the flag is set; setClientContentId copies the same
     * value into id.
     */
    private String clientContentId;
    /**
     * Returned by getId directly, and by getClientContentId when the flag is clear.
     */
    private String id;
    private String title;
    //摘要
    private String abstracts;
    //摘要
    private String summary;
    private String source;
    private String keywords;
    private String author;
    /**
     * Starts at 0 so that isVideo can unbox it on a fresh object; setType or a parcel carrying
     * null can still leave it null.
     */
    private Integer type = 0;
    /**
     * The four counters start at 0 rather than null, but the parcel format still carries a null
     * marker for each, so a null set through a setter survives a parcel round trip.
     */
    private Long approveNum = 0L;//点赞数
    private Long readedNum = 0L;//浏览人数
    private Long commentNum = 0L;//评论人数
    private Long collectNum = 0L;//收藏人数
    /**
     * Primitive flags, so they are parcelled as a plain 0 or 1 byte with no null marker.
     */
    private boolean approved = false;//当前用户是否点过赞
    private boolean collected = false;//当前用户是否收藏
    //封面: 1,2,3
    private String covers;
    //封面: http://xxx1,http://xxx2,http://xxx3
    private String coverPath;
    //0无图
    private Integer style = 0;
    private String channelname;
    private String divcol;
    private String videoid;
    private Integer posiNum;
    /**
     * Paired with publishedTime: getPublishedTime falls back to this field when the flag is clear,
     * and setPublishedTime keeps the two equal.
     */
    private Long pubtime;
    private Long publishedTime;
    private Long ordertime;
    private Double picWidth;
    private Double picHeight;
    //时间描述(秒、分钟)
    private Long timeLong;
    private String url;
    //视频正文
    private String html;
    /**
     * Paired with channelId: setChannelId writes both fields, setChannelid writes only this one,
     * and getChannelId picks between them by the flag.
     */
    private Integer channelid;
    private Integer channelId;
    //字符串型文章ID
    private String idStr;
    //点击类型
    private Integer urlType;
    //内容
    private String content;
    //媒体名称
    private String mediaName;
    //媒体logo
    private String mediaLogo;
    //媒体是否关注
    private Boolean mediaScribe;
    //媒体id
    private String mediaId;
    //媒体类型
    private Integer media;
    //媒体描述
    private String mediaDescribe;
    //所属地市
    private String regionId;
    //解析状态
    private Integer parseVideoStatus;
    //视频播放地址
    private String parseVideoUrl;
    //视频字幕
    private String parseVideoCaption;
    //是否关闭分享
    private Integer closeShare = 0;
    //频道Icon
    private String channelIcon;
    //频道类型
    private Integer channelType;
    //是否关注频道
    private Boolean channelSubscribe;
    //分享用的 hash
    private String hash;
    //文章类型， 默认 0
    private Integer articleType = 0;
    private String wxShareImg;
    private String audios;
    //原创
    private Integer isoriginal;

    /**
     * Leaves every field at its declared default: counters at 0, both flags false, type, style,
     * closeShare and articleType at 0, everything else null.
     */
    public Article() {
    }

    public String getAbstracts() {
        // Flag on returns abstracts, flag off returns summary; since setAbstracts fills both, the
        // result differs only after setSummary was called by itself.
        if(FeatureDefaults.enabledByDefault)return abstracts;
        return summary;
    }

    public Long getApproveNum() {
        return approveNum;
    }

    public Integer getArticleType() {
        return articleType;
    }

    public String getAudios() {
        return audios;
    }

    public String getAuthor() {
        return author;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public Integer getChannelId() {
        // Unlike getChannelid, which always returns the lower-case field, this picks by the flag.
        if(FeatureDefaults.enabledByDefault)return channelId;
        return channelid;
    }

    public Boolean getChannelSubscribe() {
        return channelSubscribe;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public Integer getChannelid() {
        return channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getClientContentId() {
        // With the flag clear, the plain id is returned instead.
        if(FeatureDefaults.enabledByDefault)return clientContentId;
        return id;
    }

    /**
     * 是否关闭分享
     */
    public Integer getCloseShare() {
        return closeShare;
    }

    public Long getCollectNum() {
        return collectNum;
    }

    public Long getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCoverPath() {
        // getCovers, by contrast, returns covers whatever the flag says.
        if(FeatureDefaults.enabledByDefault)return coverPath;
        return covers;
    }

    public String getCovers() {
        return covers;
    }

    public String getDivcol() {
        return divcol;
    }

    /**
     * Returns the first entry of the comma-separated cover list picked by the flag. Returns ""
     * when style is 0 or unset, or the list is null. For example, "a,b,c" gives "a".
     */
    public String getFirstCover() {
        // The style check runs first, so an item with cover URLs but a style of 0 or null still
        // yields an empty picture.
        if (style == null || style == 0) return "";
        // The flag chooses which cover list is split; the two branches otherwise behave the same.
        if(FeatureDefaults.enabledByDefault){
            if(coverPath != null){
                // String.split drops trailing empty strings, so "," yields an empty array and the
                // length check falls through to "". "" itself yields [""], so "" is returned from
                // here.
                String[] urls = coverPath.split(",");
                if (urls.length > 0) {
                    return urls[0];
                }
            }
        }else {
            if(covers != null){
                String[] urls = covers.split(",");
                if (urls.length > 0) {
                    return urls[0];
                }
            }
        }
        return "";
    }

    public String getHash() {
        return hash;
    }

    public String getHtml() {
        return html;
    }

    public String getId() {
        return id;
    }

    public String getIdStr() {
        return idStr;
    }

    public Integer getIsoriginal() {
        return isoriginal;
    }

    public String getKeywords() {
        return keywords;
    }

    public Integer getMedia() {
        return media;
    }

    public String getMediaDescribe() {
        return mediaDescribe;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaLogo() {
        return mediaLogo;
    }

    public String getMediaName() {
        return mediaName;
    }

    public Boolean getMediaScribe() {
        return mediaScribe;
    }

    @Override
    public String getName() {
        return title;
    }

    public Long getOrdertime() {
        return ordertime;
    }

    public String getParseVideoCaption() {
        return parseVideoCaption;
    }

    public Integer getParseVideoStatus() {
        return parseVideoStatus;
    }

    public String getParseVideoUrl() {
        return parseVideoUrl;
    }

    @Override
    public String getPic() {
        // The ContentItem picture is the first cover, so it follows the same style and flag rules
        // as getFirstCover.
        return getFirstCover();
    }

    public Double getPicHeight() {
        return picHeight;
    }

    public Double getPicWidth() {
        return picWidth;
    }

    public Integer getPosiNum() {
        return posiNum;
    }

    public Long getPublishedTime() {
        // Flag on returns publishedTime, flag off returns pubtime; setPublishedTime fills both,
        // setPubtime only the second.
        if(FeatureDefaults.enabledByDefault)return publishedTime;
        return pubtime;
    }

    /**
     * Always the legacy field, independent of the flag.
     */
    public Long getPubtime() {
        return pubtime;
    }

    public Long getReadedNum() {
        return readedNum;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getSource() {
        return source;
    }

    public Integer getStyle() {
        return style;
    }

    public String getSummary() {
        return summary;
    }

    public Long getTimeLong() {
        return timeLong;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getUrlType() {
        return urlType;
    }

    public String getVideoid() {
        return videoid;
    }

    /**
     * 微信分享图标
     */
    public String getWxShareImg() {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the first cover,
        // which may itself be "".
        if (TextUtils.isEmpty(wxShareImg)) {
            return getFirstCover();
        }
        return wxShareImg;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isVideo() {
        // Each comparison unboxes type, so it must be non-null when this is called. Only these
        // three type values count as video.
        return type == 2 || type == 9 || type == 12;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
        // Keeping summary equal makes getAbstracts return this text whichever field the flag
        // selects.
        this.summary = abstracts;
    }

    public void setApproveNum(Long approveNum) {
        this.approveNum = approveNum;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setArticleType(Integer articleType) {
        this.articleType = articleType;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
        // Writing both fields lets getChannelId and getChannelid agree regardless of the flag.
        this.channelid = channelId;
    }

    public void setChannelSubscribe(Boolean channelSubscribe) {
        this.channelSubscribe = channelSubscribe;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public void setChannelid(Integer channelid) {
        this.channelid = channelid;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setClientContentId(String clientContentId) {
        this.clientContentId = clientContentId;
        // Copying into id makes getClientContentId and getId agree regardless of the flag.
        this.id = clientContentId;
    }

    /**
     * 是否关闭分享
     */
    public void setCloseShare(Integer closeShare) {
        this.closeShare = closeShare;
    }

    public void setCollectNum(Long collectNum) {
        this.collectNum = collectNum;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setCommentNum(Long commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        // Copying into covers makes getCoverPath, getCovers and getFirstCover agree regardless of
        // the flag.
        this.covers = coverPath;
    }

    public void setCovers(String covers) {
        this.covers = covers;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public void setIsoriginal(Integer isoriginal) {
        this.isoriginal = isoriginal;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMedia(Integer media) {
        this.media = media;
    }

    public void setMediaDescribe(String mediaDescribe) {
        this.mediaDescribe = mediaDescribe;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaLogo(String mediaLogo) {
        this.mediaLogo = mediaLogo;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaScribe(Boolean mediaScribe) {
        this.mediaScribe = mediaScribe;
    }

    public void setOrdertime(Long ordertime) {
        this.ordertime = ordertime;
    }

    public void setParseVideoCaption(String parseVideoCaption) {
        this.parseVideoCaption = parseVideoCaption;
    }

    public void setParseVideoStatus(Integer parseVideoStatus) {
        this.parseVideoStatus = parseVideoStatus;
    }

    public void setParseVideoUrl(String parseVideoUrl) {
        this.parseVideoUrl = parseVideoUrl;
    }

    public void setPicHeight(Double picHeight) {
        this.picHeight = picHeight;
    }

    public void setPicWidth(Double picWidth) {
        this.picWidth = picWidth;
    }

    public void setPosiNum(Integer posiNum) {
        this.posiNum = posiNum;
    }

    public void setPublishedTime(Long publishedTime) {
        this.publishedTime = publishedTime;
        // Copying into pubtime makes getPublishedTime and getPubtime agree regardless of the flag.
        this.pubtime = publishedTime;
    }

    public void setPubtime(Long pubtime) {
        this.pubtime = pubtime;
    }

    public void setReadedNum(Long readedNum) {
        this.readedNum = readedNum;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimeLong(Long timeLong) {
        this.timeLong = timeLong;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setWxShareImg(String wxShareImg) {
        this.wxShareImg = wxShareImg;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // Strings are written directly because Parcel.writeString accepts null and readString
        // returns it back. Boxed numbers instead get a marker byte ahead of the value.
        parcel.writeString(this.clientContentId);
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.abstracts);
        parcel.writeString(this.summary);
        parcel.writeString(this.source);
        parcel.writeString(this.keywords);
        parcel.writeString(this.author);
        // For example, a type of 2 writes byte 1 then int 2. A null type writes only byte 0, and
        // the reader then skips the int.
        if (this.type == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.type);
        }
        if (this.approveNum == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.approveNum);
        }
        if (this.readedNum == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.readedNum);
        }
        if (this.commentNum == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.commentNum);
        }
        if (this.collectNum == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.collectNum);
        }
        // Booleans become one byte each; the reader treats any non-zero byte as true.
        parcel.writeByte((byte) (this.approved ? 1 : 0));
        parcel.writeByte((byte) (this.collected ? 1 : 0));
        parcel.writeString(this.covers);
        parcel.writeString(this.coverPath);
        if (this.style == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.style);
        }
        parcel.writeString(this.channelname);
        parcel.writeString(this.divcol);
        parcel.writeString(this.videoid);
        if (this.posiNum == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.posiNum);
        }
        if (this.pubtime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.pubtime);
        }
        if (this.publishedTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.publishedTime);
        }
        if (this.ordertime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.ordertime);
        }
        if (this.picWidth == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(this.picWidth);
        }
        if (this.picHeight == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(this.picHeight);
        }
        if (this.timeLong == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.timeLong);
        }
        parcel.writeString(this.url);
        parcel.writeString(this.html);
        if (this.channelid == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.channelid);
        }
        if (this.channelId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.channelId);
        }
        parcel.writeString(this.idStr);
        if (this.urlType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.urlType);
        }
        parcel.writeString(this.content);
        parcel.writeString(this.mediaName);
        parcel.writeString(this.mediaLogo);
        // Three-state Boolean: 0 for null, 1 for true, 2 for false. The reader maps 0 to null, 1
        // to true and any other byte to false.
        parcel.writeByte((byte) (this.mediaScribe == null ? 0 : (this.mediaScribe ? 1 : 2)));
        parcel.writeString(this.mediaId);
        if (this.media == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.media);
        }
        parcel.writeString(this.mediaDescribe);
        parcel.writeString(this.regionId);
        if (this.parseVideoStatus == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.parseVideoStatus);
        }
        parcel.writeString(this.parseVideoUrl);
        parcel.writeString(this.parseVideoCaption);
        if (this.closeShare == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.closeShare);
        }
        parcel.writeString(this.channelIcon);
        if (this.channelType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.channelType);
        }
        // Same three-state encoding as mediaScribe above.
        parcel.writeByte((byte) (this.channelSubscribe == null ? 0 : (this.channelSubscribe ? 1 : 2)));
        parcel.writeString(this.hash);
        if (this.articleType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.articleType);
        }
        parcel.writeString(this.wxShareImg);
        parcel.writeString(this.audios);
        // Last value written. A new field must be appended both here and at the same position at
        // the end of the Parcel constructor.
        if (this.isoriginal == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.isoriginal);
        }
    }

    /**
     * Rebuilds an Article from bytes produced by writeToParcel; it is reached through CREATOR.
     */
    public Article(Parcel in) {
        // Every one of these defaults is overwritten below, because each field is read from the
        // parcel. A field written as null comes back null, not as the default.
        this.type = 0;
        this.approveNum = 0L;
        this.readedNum = 0L;
        this.commentNum = 0L;
        this.collectNum = 0L;
        this.approved = false;
        this.collected = false;
        this.style = 0;
        this.closeShare = 0;
        this.articleType = 0;
        // Reads must follow the exact write order in writeToParcel, starting with clientContentId
        // and id.
        this.clientContentId = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.abstracts = in.readString();
        this.summary = in.readString();
        this.source = in.readString();
        this.keywords = in.readString();
        this.author = in.readString();
        // Marker 0 means the writer had null and no value follows; any other byte means an int
        // follows.
        if (in.readByte() == 0) {
            this.type = null;
        } else {
            this.type = in.readInt();
        }
        if (in.readByte() == 0) {
            this.approveNum = null;
        } else {
            this.approveNum = in.readLong();
        }
        if (in.readByte() == 0) {
            this.readedNum = null;
        } else {
            this.readedNum = in.readLong();
        }
        if (in.readByte() == 0) {
            this.commentNum = null;
        } else {
            this.commentNum = in.readLong();
        }
        if (in.readByte() == 0) {
            this.collectNum = null;
        } else {
            this.collectNum = in.readLong();
        }
        // One byte each, matching the unconditional writes for approved and collected.
        this.approved = in.readByte() != 0;
        this.collected = in.readByte() != 0;
        this.covers = in.readString();
        this.coverPath = in.readString();
        if (in.readByte() == 0) {
            this.style = null;
        } else {
            this.style = in.readInt();
        }
        this.channelname = in.readString();
        this.divcol = in.readString();
        this.videoid = in.readString();
        if (in.readByte() == 0) {
            this.posiNum = null;
        } else {
            this.posiNum = in.readInt();
        }
        if (in.readByte() == 0) {
            this.pubtime = null;
        } else {
            this.pubtime = in.readLong();
        }
        if (in.readByte() == 0) {
            this.publishedTime = null;
        } else {
            this.publishedTime = in.readLong();
        }
        if (in.readByte() == 0) {
            this.ordertime = null;
        } else {
            this.ordertime = in.readLong();
        }
        if (in.readByte() == 0) {
            this.picWidth = null;
        } else {
            this.picWidth = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.picHeight = null;
        } else {
            this.picHeight = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.timeLong = null;
        } else {
            this.timeLong = in.readLong();
        }
        this.url = in.readString();
        this.html = in.readString();
        if (in.readByte() == 0) {
            this.channelid = null;
        } else {
            this.channelid = in.readInt();
        }
        if (in.readByte() == 0) {
            this.channelId = null;
        } else {
            this.channelId = in.readInt();
        }
        this.idStr = in.readString();
        if (in.readByte() == 0) {
            this.urlType = null;
        } else {
            this.urlType = in.readInt();
        }
        this.content = in.readString();
        this.mediaName = in.readString();
        this.mediaLogo = in.readString();
        byte mediaScribeVal = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, 2 gives false.
        this.mediaScribe = mediaScribeVal == 0 ? null : mediaScribeVal == 1;
        this.mediaId = in.readString();
        if (in.readByte() == 0) {
            this.media = null;
        } else {
            this.media = in.readInt();
        }
        this.mediaDescribe = in.readString();
        this.regionId = in.readString();
        if (in.readByte() == 0) {
            this.parseVideoStatus = null;
        } else {
            this.parseVideoStatus = in.readInt();
        }
        this.parseVideoUrl = in.readString();
        this.parseVideoCaption = in.readString();
        if (in.readByte() == 0) {
            this.closeShare = null;
        } else {
            this.closeShare = in.readInt();
        }
        this.channelIcon = in.readString();
        if (in.readByte() == 0) {
            this.channelType = null;
        } else {
            this.channelType = in.readInt();
        }
        byte channelSubscribeVal = in.readByte();
        // Same decoding as mediaScribe.
        this.channelSubscribe = channelSubscribeVal == 0 ? null : channelSubscribeVal == 1;
        this.hash = in.readString();
        if (in.readByte() == 0) {
            this.articleType = null;
        } else {
            this.articleType = in.readInt();
        }
        this.wxShareImg = in.readString();
        this.audios = in.readString();
        // Last read; it must stay paired with the last write in writeToParcel.
        if (in.readByte() == 0) {
            this.isoriginal = null;
        } else {
            this.isoriginal = in.readInt();
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild Article objects. newArray returns an
     * array of nulls for the caller to fill.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
