// Part of the stand-in for the app's HTTP server (stubs/server/): messages and announcements,
// course shares between colleagues, learning groups with topics and replies, and live rooms.
package stubserver;

import stubserver.ReplacementServer.Call;
import stubserver.Store.*;

import java.util.*;

import static stubserver.ReplacementServer.*;
import static stubserver.Store.dt;

/**
 * Registers the message, share, learning-group and live-room calls on the server, all working on
 * the lists of the shared Store. Per-user state lives inside the records as lists of user ids: a
 * notice counts as read or deleted for a user once that user's id is in its read or deleted list,
 * so deleting hides it only from that user. Shares track reads the same way, and topics track
 * praise the same way. Group access goes through group, which requires membership, and topic
 * reuses it, so replies, praise and topic details fail for non-members. Shares are sent only to
 * other existing users of the sender's company. Live-room status is worked out on each request
 * from c.now against the start and end times, and operation 1 or 2 moves the online count up or
 * down, never below zero.
 */
final class SocialApi {
    private SocialApi() {}

    static void register(ReplacementServer srv) {
        Store st = srv.store;

        // ---- messages ----
        srv.user("clm.user.notice.search", c -> {
            int type = c.intv("type", 0);
            return c.page(notices(st, c.uid()).stream().filter(n -> type == 0 || n.type == type).toList(), n -> noticeRow(n, c.uid(), false));
        });
        srv.user("clm.user.notice.content.get", c -> {
            long id = c.lng("noticeId", c.lng("contentId", -1));
            Notice n = st.find(notices(st, c.uid()), x -> x.id == id);
            if (n == null) throw bad("消息不存在");
            if (!n.read.contains(c.uid())) n.read.add(c.uid());
            return noticeRow(n, c.uid(), true);
        });
        srv.user("clm.user.notice.received.delete", c -> {
            List<Long> ids = c.ids("noticeIds");
            if (ids.isEmpty()) throw bad("请选择要删除的消息");
            for (Notice n : st.s.notices) if (ids.contains(n.id) && !n.deleted.contains(c.uid())) n.deleted.add(c.uid());
            return VOID;
        });
        srv.user("clm.user.notice.last.bulletin", c ->
                c.page(notices(st, c.uid()).stream().filter(n -> n.type == 2).limit(1).toList(), n -> noticeRow(n, c.uid(), false)));

        // ---- shares ----
        srv.user("clm.task.course.share.create", c -> {
            Course x = CourseApi.openable(st, c, c.needLong("courseId"));
            List<Long> to = c.ids("userIds").stream().filter(id -> id != c.uid() && st.user(id) != null && st.user(id).cmp == c.user.cmp).toList();
            if (to.isEmpty()) throw bad("请选择要分享的同事");
            Share s = new Share(); s.id = st.id(); s.c = x.id; s.from = c.uid(); s.to = new ArrayList<>(to); s.remark = c.str("remark"); s.time = c.now;
            st.s.shares.add(s);
            return VOID;
        });
        srv.user("clm.task.course.share.list", c -> c.page(shares(st, s -> s.from == c.uid()), s -> shareRow(st, c, s)));
        srv.user("clm.task.course.share.receive.list", c -> c.page(shares(st, s -> s.to.contains(c.uid())), s -> shareRow(st, c, s)));
        srv.user("clm.task.course.share.updateHasRead", c -> {
            long id = c.needLong("id");
            Share s = st.find(st.s.shares, x -> x.id == id && x.to.contains(c.uid()));
            if (s == null) throw bad("分享不存在");
            if (!s.read.contains(c.uid())) s.read.add(c.uid());
            return VOID;
        });

        // ---- learning groups ----
        srv.user("ext.learngroup.list", c -> c.page(st.s.groups.stream().filter(g -> g.members.contains(c.uid())).toList(), g -> obj("id", g.id, "name", g.name,
                "logo", c.img("gr" + g.id), "memberCount", g.members.size(), "owned", g.owner == c.uid(),
                "topicCount", st.s.topics.stream().filter(t -> t.group == g.id).count())));
        srv.user("ext.learngroup.thread.list", c -> {
            Group g = group(st, c, c.needLong("groupId"));
            return c.page(st.s.topics.stream().filter(t -> t.group == g.id)
                    .sorted(Comparator.comparing((Topic t) -> !"Y".equals(t.stick)).thenComparingLong(t -> -t.time)).toList(), t -> topicRow(st, c, t));
        });
        srv.user("ext.learngroup.thread.details.get", c -> topicRow(st, c, topic(st, c)));
        srv.user("ext.learngroup.post.list", c -> {
            Topic t = topic(st, c);
            return c.page(st.s.posts.stream().filter(p -> p.topic == t.id).sorted(Comparator.comparingLong(p -> p.time)).toList(), p -> {
                User u = st.user(p.u);
                return obj("id", p.id, "topicId", p.topic, "userId", u.id, "userName", u.name, "photoPath", c.photo(u), "content", p.content, "createDate", dt(p.time));
            });
        });
        srv.user("ext.learngroup.post.create", c -> {
            Topic t = topic(st, c);
            String content = c.str("content");
            if (content.isEmpty()) throw bad("回复内容不能为空");
            Post p = new Post(); p.id = st.id(); p.topic = t.id; p.u = c.uid(); p.content = content; p.time = c.now;
            st.s.posts.add(p);
            return VOID;
        });
        srv.user("ext.learngroup.thread.create", c -> {
            Group g = group(st, c, c.needLong("groupId"));
            String title = c.str("title"), content = c.str("content");
            if (title.isEmpty() || content.isEmpty()) throw bad("标题和内容不能为空");
            Topic t = new Topic(); t.id = st.id(); t.group = g.id; t.u = c.uid(); t.title = title; t.content = content; t.c = c.lng("courseId", 0); t.time = c.now;
            st.s.topics.add(t);
            return obj("id", t.id);
        });
        srv.user("ext.learngroup.thread.praise.set", c -> {
            Topic t = topic(st, c);
            t.praised.remove(c.uid());
            if (!"N".equals(c.str("praise", "Y"))) t.praised.add(c.uid());
            return obj("praiseCount", t.praised.size(), "praised", t.praised.contains(c.uid()));
        });

        // ---- live rooms ----
        srv.user("clm.live.find.live.record", c -> c.page(st.s.lives.stream().sorted(Comparator.comparingLong((Live l) -> -l.t0)).toList(), l -> liveRow(c, l)));
        srv.user("clm.live.detail.live.record", c -> liveRow(c, live(st, c)));
        srv.user("clm.live.check.live.passwd", c -> {
            Live l = live(st, c);
            if (!l.pwd.isEmpty() && !l.pwd.equals(c.str("passwd"))) throw bad("密码错误");
            return VOID;
        });
        srv.user("clm.live.get.online.user", c -> {
            Live l = live(st, c);
            switch (c.str("operation")) {
                case "1" -> l.online++;
                case "2" -> l.online = Math.max(0, l.online - 1);
                default -> { }
            }
            return liveRow(c, l);
        });
        srv.user("clm.live.share.live.record", c -> { live(st, c); return VOID; });
        srv.user("clm.live.user.access.check", c -> VOID);
    }

    private static List<Notice> notices(Store st, long u) {
        return st.s.notices.stream().filter(n -> !n.deleted.contains(u)).sorted(Comparator.comparingLong((Notice n) -> -n.time)).toList();
    }
    private static Map<String, Object> noticeRow(Notice n, long u, boolean full) {
        Map<String, Object> r = obj("id", n.id, "contentId", n.id, "type", n.type, "title", n.title,
                "summary", n.content.length() > 20 ? n.content.substring(0, 20) + "…" : n.content, "sender", n.sender, "createDate", dt(n.time),
                "isRead", n.read.contains(u) ? "Y" : "N");
        if (full) r.put("content", n.content);
        return r;
    }

    private static List<Share> shares(Store st, java.util.function.Predicate<Share> p) {
        return st.s.shares.stream().filter(p).sorted(Comparator.comparingLong((Share s) -> -s.time)).toList();
    }
    private static Map<String, Object> shareRow(Store st, Call c, Share s) {
        Course x = st.course(s.c);
        return obj("id", s.id, "courseId", x.id, "courseName", x.name, "imgPath", c.img("c" + x.id), "originType", x.o, "zbxCourseId", x.zbx,
                "fromUserName", st.user(s.from).name, "toUserNames", String.join(",", s.to.stream().map(id -> st.user(id).name).toList()),
                "remark", s.remark, "createDate", dt(s.time), "hasRead", s.read.contains(c.uid()) ? "Y" : "N");
    }

    private static Group group(Store st, Call c, long id) {
        Group g = st.find(st.s.groups, x -> x.id == id && x.members.contains(c.uid()));
        if (g == null) throw bad("学习小组不存在");
        return g;
    }
    private static Topic topic(Store st, Call c) {
        long id = c.needLong("topicId");
        Topic t = st.find(st.s.topics, x -> x.id == id);
        if (t == null) throw bad("话题不存在");
        group(st, c, t.group);
        return t;
    }
    private static Map<String, Object> topicRow(Store st, Call c, Topic t) {
        User u = st.user(t.u);
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= t.pics; i++) pics.add(c.img("tp" + t.id + "_" + i));
        Course x = t.c > 0 ? st.course(t.c) : null;
        return obj("id", t.id, "groupId", t.group, "title", t.title, "content", t.content, "userId", u.id, "userName", u.name, "photoPath", c.photo(u),
                "images", pics, "thumbnailImages", pics, "course", x == null ? List.of() : List.of(obj("courseId", x.id, "courseName", x.name, "originType", x.o)),
                "lastPraiser", t.praised.stream().map(id -> obj("userId", id, "userName", st.user(id).name)).toList(),
                "courseId", t.c, "praiseCount", t.praised.size(), "praised", t.praised.contains(c.uid()),
                "replyCount", st.s.posts.stream().filter(p -> p.topic == t.id).count(), "createDate", dt(t.time), "stick", t.stick, "status", t.status);
    }

    private static Live live(Store st, Call c) {
        long id = c.needLong("id");
        Live l = st.find(st.s.lives, x -> x.id == id);
        if (l == null) throw bad("直播不存在");
        return l;
    }
    private static Map<String, Object> liveRow(Call c, Live l) {
        String status = c.now < l.t0 ? "N" : c.now <= l.t1 ? "I" : "E";
        return obj("id", l.id, "title", l.title, "imgPath", c.img("lv" + l.id), "startTime", dt(l.t0), "endTime", dt(l.t1), "status", status,
                "needPassword", !l.pwd.isEmpty(), "onlineCount", l.online, "playUrl", c.now < l.t0 ? "" : c.base + "files/page/live" + l.id + ".html");
    }
}
