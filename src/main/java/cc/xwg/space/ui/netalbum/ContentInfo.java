/*
 * Holds one item of content, such as a post, photo, video or notice, in a single shape. It can be
 * stored through LitePal (it extends DataSupport) and written with Java serialization. Four static
 * toInfo overloads copy the fields each source bean supplies and leave the others at their
 * defaults. getAId picks the id used for likes and comments. The share helpers build a title, body
 * and image for a type string such as "Blog" or "Album".
 */
package cc.xwg.space.ui.netalbum;

import android.text.TextUtils;

import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.ActivityVideoInfo;
import cc.xwg.space.bean.NoticeBean;
import cc.xwg.space.util.StringUtil;

import java.io.Serializable;

import org.litepal.crud.DataSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields a given toInfo does not copy keep Java defaults: null for strings and lists, 0 for ints
 * and ccid.
 */
public class ContentInfo extends DataSupport implements Serializable {
    private int id;
    /**
     * Public so it can be read and set directly; getAId falls back to it when aId is null, and no
     * toInfo overload sets it.
     */
    public String _id;
    private String content_id;
    /**
     * Every toInfo fills this with Long.parseLong on a string id, which throws
     * NumberFormatException when that string is null, empty or not a number.
     */
    private long ccid;
    private String title;
    private int type;
    private String content;
    private int post_type;
    private int privated;
    /**
     * The Album branches of the share helpers call image.size() without a null check, but
     * getShareImage checks for null and empty.
     */
    private List<String> image;
    private String video;
    private String audio;
    private String attach_file;
    private String location_str;
    private String creat_at;
    private int allow_comment;
    private int allow_modify;
    private int allow_delete;
    private String summary;
    private String realname;
    private String faceimg;
    private String video_media;
    private String video_thumb;
    private String video_length;
    private String video_status;
    private String audio_media;
    private String audio_status;
    private String share_url;
    private int like_num;
    private int comment_num;
    /**
     * The value 1 means liked (see isLiked); any other value, including the default 0, means not
     * liked.
     */
    private int is_like;
    private String pub_date;
    private String pub_unit;
    private String content_type;
    private String thumb;
    public String album_id;
    private String images;


    private String aId;//点赞和评论使用的id,未赋值时取_id

    /**
     * Resolves the id lazily: when aId is null it copies _id into aId and keeps it, so a later
     * change to _id is not seen. For example, with aId null and _id "a1" it returns "a1", and
     * every later call also returns "a1". An empty string in aId is returned as is and does not
     * trigger the fallback.
     */
    public String getAId() {
        if(aId==null){
            aId=_id;
        }
        return aId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Only the ActivityInfo and NoticeBean conversions set this.
     */
    private String sourceId;


    /**
     * Builds the common shape from an activity feed entry; comment, like and is_like counts come
     * in as strings and are converted here.
     */
    public static ContentInfo toInfo(ActivityInfo activityInfo) {
        ContentInfo info = new ContentInfo();
        info.setContent_id(activityInfo.getSource_id());
        // content_id ends up as the activity's _id when that is non-empty, otherwise as its source
        // id, while sourceId below always keeps the source id.
        if (!StringUtil.isEmpty(activityInfo._id)) {
            info.setContent_id(activityInfo._id);
        } else {
            info.setContent_id(activityInfo.getSource_id());
        }
        info.setSourceId(activityInfo.getSource_id());
        info.setTitle(activityInfo.getTitle());
        info.setThumb(activityInfo.getThumb());
        info.setVideo(activityInfo.getVideo());
        info.setRealname(activityInfo.getRealname());
        info.setFaceimg(activityInfo.getFaceimg());
        info.setCreat_at(activityInfo.getCreat_at());
        info.setContent(activityInfo.getContent());
        // Each count is parsed only when present; a null leaves the int at 0, but an empty or
        // non-numeric string makes Integer.parseInt throw.
        if (activityInfo.getComment_num() != null) {
            info.setComment_num(Integer.parseInt(activityInfo.getComment_num()));
        }
        if (activityInfo.getLike_num() != null) {
            info.setLike_num(Integer.parseInt(activityInfo.getLike_num()));
        }
        if (activityInfo.getIs_like() != null) {
            info.setIs_like(Integer.parseInt(activityInfo.getIs_like()));
        }
        // Likes and comments for this item go through the activity id; getAId falls back to _id
        // only if that id is null.
        info.setaId(activityInfo.getActivity_id());
        info.setCcid(Long.parseLong(activityInfo.getCcid()));
        info.setSummary(activityInfo.getSummary());
        info.setImage(activityInfo.getPhoto());
        info.setShare_url(activityInfo.getShare_url());
        info.setRealname(activityInfo.getRealname());
        return info;
    }

    /**
     * Wraps a single album photo as content, with one image URL in the list and album_id copied so
     * the photo's album stays known.
     */
    public static ContentInfo toInfo(NetPhoto photo) {
        ContentInfo info = new ContentInfo();
        // Mutates the photo passed in: an empty netPhoto_id is replaced by photo_id before it
        // becomes both content_id and aId.
        if (StringUtil.isEmpty(photo.getNetPhoto_id())) {
            photo.setNetPhoto_id(photo.getPhoto_id());
        }
        info.setContent_id(photo.getNetPhoto_id());
        info.setTitle(photo.getTitle());
        info.setRealname(photo.getRealname());
        info.setFaceimg(photo.getFaceimg());
        info.setCreat_at(photo.getCreate_at());
        info.setaId(photo.getNetPhoto_id());
        info.setCcid(Long.parseLong(photo.getCcid()));
        info.album_id = photo.getAlbum_id();
        List<String> list=new ArrayList<>();
        list.add(photo.getPhoto_url());
        info.setImage(list);
        info.setRealname(photo.getRealname());
        return info;
    }


    /**
     * Wraps a video entry: the media URL goes into video and the privacy flag is carried over.
     */
    public static ContentInfo toInfo(ActivityVideoInfo activityInfo) {
        ContentInfo info = new ContentInfo();
        // content_id prefers video_id and falls back to the entry's _id, but aId below always
        // takes video_id, even when it is empty.
        if (!StringUtil.isEmpty(activityInfo.getVideo_id())) {
            info.setContent_id(activityInfo.getVideo_id());
        } else {
            info.setContent_id(activityInfo._id);
        }
        info.setTitle(activityInfo.getTitle());
        info.setThumb(activityInfo.getThumb());
        info.setVideo(activityInfo.getMedia());
        info.setRealname(activityInfo.getRealname());
        info.setFaceimg(activityInfo.getFaceimg());
        info.setCreat_at(activityInfo.getCreat_at());
        info.setaId(activityInfo.getVideo_id());
        info.setCcid(Long.parseLong(activityInfo.getCcid()));
        info.setRealname(activityInfo.getRealname());
        info.setPrivated(activityInfo.getPrivated());
        return info;
    }

    /**
     * A notice gets its id as both content_id and sourceId; aId is not set, so getAId returns this
     * object's _id, which is null unless set later.
     */
    public static ContentInfo toInfo(NoticeBean noticeBean) {
        ContentInfo info = new ContentInfo();
        info.setContent_id(noticeBean.getId());
        info.setSourceId(noticeBean.getId());
        info.setTitle(noticeBean.getTitle());
        info.setThumb(noticeBean.getThumb_url());
        info.setRealname(noticeBean.getRealname());
        info.setFaceimg(noticeBean.getFaceimg());
        info.setCreat_at(noticeBean.getCreate_at());
        info.setCcid(Long.parseLong(noticeBean.getCcid()));
        info.setRealname(noticeBean.getRealname());
        return info;
    }

    public boolean isLiked() {
        return 1 == is_like;
    }

    /**
     * The type is compared with equals, so a null type throws, and an unknown type gives "". The
     * type names differ from each other, so at most one branch applies. For example, realname
     * "Li", three images and "Album" give "Li的3张照片".
     */
    public String getShareTitle(String type) {
        String shareTitle = "";
        if (type.equals("Blog")) {
            shareTitle = realname + "的日志";

        }
        if (type.equals("Work")) {
            shareTitle = realname + "的专辑《" + title + "》";

        }
        if (type.equals("Honor")) {
            shareTitle = realname + "的荣誉《" + title + "》";

        }
        if (type.equals("Album")) {
            shareTitle = realname + "的" + image.size() + "张照片";
        }
        if (type.equals("Video")) {
            shareTitle = realname + "的视频";
        }
        if (type.equals("Photo")) {
            shareTitle = realname + "的照片";
        }
        return shareTitle;
    }

    /**
     * Blog, Work and Honor use summary, or fall back to a realname-based phrase when summary is
     * null or empty. Album, Video and Photo use fixed phrases, and Album counts the images, as in
     * "这3张照片十分精彩，分享给你看看".
     */
    public String getShareContent(String type) {
        String shareContent = "";
        if (type.equals("Blog")) {
            shareContent = summary;
            if (TextUtils.isEmpty(summary)) {
                shareContent = realname + "的日志";
            }
        }
        if (type.equals("Work")) {
            shareContent = summary;
            if (TextUtils.isEmpty(summary)) {
                shareContent = realname + "的专辑";
            }

        }
        if (type.equals("Honor")) {
            shareContent = summary;
            if (TextUtils.isEmpty(summary)) {
                shareContent = realname + "的荣誉";
            }
        }
        if (type.equals("Album")) {
            shareContent = "这" + image.size() + "张照片十分精彩，分享给你看看";
        }
        if (type.equals("Video")) {
            shareContent = "这段视频十分精彩，分享给你看看";
        }
        if (type.equals("Photo")) {
            shareContent = "这张照片十分精彩，分享给你看看";
        }
        return shareContent;
    }

    /**
     * Uses the first image as the share picture; returns "" rather than null when the list is null
     * or empty.
     */
    public String getShareImage(){
        if (image != null && image.size() > 0) {
            return image.get(0);
        }else {
            return "";
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public long getCcid() {
        return ccid;
    }

    public void setCcid(long ccid) {
        this.ccid = ccid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public int getPrivated() {
        return privated;
    }

    public void setPrivated(int privated) {
        this.privated = privated;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAttach_file() {
        return attach_file;
    }

    public void setAttach_file(String attach_file) {
        this.attach_file = attach_file;
    }

    public String getLocation_str() {
        return location_str;
    }

    public void setLocation_str(String location_str) {
        this.location_str = location_str;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public int getAllow_comment() {
        return allow_comment;
    }

    public void setAllow_comment(int allow_comment) {
        this.allow_comment = allow_comment;
    }

    public int getAllow_modify() {
        return allow_modify;
    }

    public void setAllow_modify(int allow_modify) {
        this.allow_modify = allow_modify;
    }

    public int getAllow_delete() {
        return allow_delete;
    }

    public void setAllow_delete(int allow_delete) {
        this.allow_delete = allow_delete;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getVideo_media() {
        return video_media;
    }

    public void setVideo_media(String video_media) {
        this.video_media = video_media;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getAudio_media() {
        return audio_media;
    }

    public void setAudio_media(String audio_media) {
        this.audio_media = audio_media;
    }

    public String getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public String getPub_unit() {
        return pub_unit;
    }

    public void setPub_unit(String pub_unit) {
        this.pub_unit = pub_unit;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    /**
     * Returns the raw field without the _id fallback that getAId applies.
     */
    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
