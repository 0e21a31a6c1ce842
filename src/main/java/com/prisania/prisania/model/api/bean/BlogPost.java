/*
 * Describes one blog post: its ids, title, creation time, web URL, a Summary of its text and media
 * counts, and the owning BlogInfo. Unlike the read-only beans here, every field has a setter, so a
 * post can be built or changed locally. BlogInfo.last_post refers back to this type, so a blog and
 * its post can point at each other.
 */
package com.prisania.prisania.model.api.bean;

public class BlogPost {

    public String post_id;
    public String blog_id;
    public String title;
    public long create_time;
    public Summary summary;
    /**
     * Set through setBlog, and it may be null when only the post's own fields are filled in.
     */
    public BlogInfo blog;
    public String web_url;

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public void setBlog(BlogInfo blog) {
        this.blog = blog;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreate_time() {
        return create_time;
    }

    public Summary getSummary() {
        return summary;
    }

    public BlogInfo getBlog() {
        return blog;
    }

    /**
     * A non-static inner class tied to its BlogPost. Its counts are Strings, so callers must parse
     * them before doing arithmetic.
     */
    public class Summary {
        public String text;
        public String cover; //封面图
        public String audio_count; // 音频数量
        public String img_count; //图片数量

        public String getText() {
            return text;
        }

        public String getCover() {
            return cover;
        }

        public String getAudio_count() {
            return audio_count;
        }

        public String getImg_count() {
            return img_count;
        }
    }

}
