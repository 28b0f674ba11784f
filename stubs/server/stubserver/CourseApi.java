// Part of the stand-in for the app's HTTP server (stubs/server/): home, catalogue, search, plans,
// course detail and chapters, play tracking, history, likes, comments and notes.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.ReplacementServer.Call;
import stubserver.Store.*;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.ReplacementServer.*;

final class CourseApi {
    private CourseApi() {}

    static void register(ReplacementServer srv) {
        Store st = srv.store;

        // ---- home ----
        srv.user("clm.system.home", c -> {
            List<Object> banners = new ArrayList<>();
            int n = 0;
            for (Banner b : st.s.banners) {
                Course x = b.crs > 0 ? st.course(b.crs) : null;
                banners.add(obj("imgUrl", c.img("b" + (++n)), "gotoType", b.type, "crsId", x == null ? "" : String.valueOf(x.id),
                        "originType", x == null ? "" : x.o, "imgContent", c.url(b.content), "imgName", b.name, "sequence", b.seq));
            }
            return obj("banner", banners, "list", List.of());
        });
        srv.user("clm.res.qida.plan.category.count", c -> {
            Map<String, Long> byMenu = st.s.courses.stream().filter(x -> st.visible(x, c.user) && st.onShelf(x))
                    .collect(Collectors.groupingBy(x -> String.valueOf(st.category(x.cat).menu), Collectors.counting()));
            return obj("knowledgeCourse", count(byMenu, "200000"), "copyrightCourseCount", count(byMenu, "300000"),
                    "partyCourseCount", count(byMenu, "600000"), "insideCourseCount", count(byMenu, "400000"), "zbxCourseCount", count(byMenu, "500000"));
        });
        srv.pub("clm.res.course.list.latest", c -> c.page(st.s.courses.stream()
                .filter(x -> listed(st, x, c.user) && !x.hidden && x.released > c.now - 30 * Store.DAY)
                .sorted(Comparator.comparingLong((Course x) -> -x.released)).toList(), x -> row(c, x)));
        srv.user("clm.res.crs.course.orgportait.search", c -> {
            List<Long> mine = c.user.portrait;
            List<Course> all = st.s.courses.stream().filter(x -> listed(st, x, c.user))
                    .sorted(Comparator.comparingInt((Course x) -> matches(x, mine) > 0 ? 0 : 1).thenComparingInt(x -> -x.complete)).toList();
            return c.page(all, x -> recRow(c, x));
        });
        srv.user("clm.crs.course.task.orgportait.search", c -> {
            long rid = c.lng("resourceId", 0);
            Set<Long> related = new LinkedHashSet<>(), cats = new HashSet<>();
            switch (c.str("resourceType")) {
                case "T" -> { Task t = st.task(rid); if (t != null) for (Course x : st.s.courses) if (st.containsCourse(t, x.id)) { related.add(x.id); cats.add(x.cat); } }
                case "C" -> { Course x = st.course(rid); if (x != null) { related.add(x.id); cats.add(x.cat); } }
                case "E" -> st.s.courses.stream().filter(x -> x.outline != null && x.outline.contains("e")).forEach(x -> cats.add(x.cat));
                default -> { }
            }
            List<Course> out = st.s.courses.stream().filter(x -> listed(st, x, c.user) && cats.contains(x.cat) && !related.contains(x.id))
                    .sorted(Comparator.comparingInt((Course x) -> -x.complete)).toList();
            if (out.isEmpty()) out = st.s.courses.stream().filter(x -> listed(st, x, c.user) && !isFav(st, c.uid(), x.id))
                    .sorted(Comparator.comparingInt((Course x) -> -x.complete)).toList();
            return c.page(out, x -> recRow(c, x));
        });
        srv.user("clm.user.favorite.course.create", c -> {
            Course x = st.course(c.needLong("courseId"));
            if (x == null || !st.visible(x, c.user)) throw err("20001001", "课程不存在");
            Study s = st.studyFor(c.uid(), x.id);
            if (s.fav) throw err("70001001", "当前课程您已加入自学");
            s.fav = true;
            s.favAt = c.now;
            return VOID;
        });

        // ---- catalogue ----
        srv.user("clm.menu.clmTop", c -> menus(st, c, "0"));
        srv.user("clm.menu.clmSub", c -> menus(st, c, c.need("code")));
        srv.user("clm.res.ryly.plan.category.first.level", c -> menus(st, c, c.need("code")));
        srv.user("clm.res.qida.plan.category.second.level", c -> {
            String pid = c.str("pid", "0"), lib = c.str("library");
            List<Object> out = new ArrayList<>();
            for (Category k : st.s.categories) {
                if (!"pub".equals(k.kind)) continue;
                boolean hit = pid.equals("0") ? k.pid == 0 && !k.lib.isEmpty() && k.lib.equals(lib) : String.valueOf(k.pid).equals(pid) && (lib.isEmpty() || k.lib.equals(lib));
                if (!hit) continue;
                List<Object> plans = new ArrayList<>();
                for (Plan p : st.s.plans) if (p.cat == k.id) plans.add(obj("id", p.id, "name", p.name, "code", "", "originType", p.o, "title", ""));
                Map<String, Object> r = catRow(st, k, 0, plans.size());
                r.put("plans", plans);
                out.add(r);
            }
            return out;
        });
        srv.user("clm.categories.doctrine.list", c -> {
            List<Object> out = new ArrayList<>();
            for (Category k : st.s.categories) {
                if (!"tutor".equals(k.kind)) continue;
                List<Object> ts = new ArrayList<>();
                for (Tutor t : st.s.tutors) if (t.cat == k.id) ts.add(obj("id", t.id, "title", t.title, "name", t.title, "code", "", "originType", ""));
                Map<String, Object> r = catRow(st, k, 0, ts.size());
                r.put("doctrine", ts);
                out.add(r);
            }
            return out;
        });
        srv.user("clm.doctrine.get", c -> {
            long id = c.needLong("id");
            Tutor t = st.find(st.s.tutors, x -> x.id == id);
            if (t == null) throw bad("讲师不存在");
            return obj("id", t.id, "title", t.title, "photoPath", c.img("t" + t.id), "intro", t.intro, "summary", t.intro,
                    "courses", t.courses.stream().map(st::course).filter(x -> listed(st, x, c.user)).map(x -> row(c, x)).toList());
        });
        srv.user("clm.res.crs.course.category.get", c -> tree(st, c, "inside"));
        srv.user("clm.res.crs.plan.category.get", c -> tree(st, c, "plan"));
        srv.user("clm.res.crs.course.list", c -> c.page(courseList(st, c, "C"), x -> row(c, x)));
        srv.user("clm.res.qida.course.search", c -> c.page(courseList(st, c, "Q"), x -> row(c, x)));
        srv.user("clm.res.crs.plan.list", c -> {
            long cat = c.lng("planCategoryId", 0);
            Set<Long> cats = cat > 0 ? st.subtree(cat) : null;
            List<Plan> ps = st.s.plans.stream().filter(p -> cats == null ? "C".equals(p.o) : cats.contains(p.cat)).toList();
            return c.page(ps, p -> planRow(st, c, p));
        });
        srv.user("clm.res.crs.course.search", c -> {
            String k = c.str("keyword").toLowerCase();
            return c.page(st.s.courses.stream().filter(x -> listed(st, x, c.user) && !k.isEmpty()
                    && (x.name + "\n" + x.desc).toLowerCase().contains(k)).toList(), x -> row(c, x));
        });
        srv.user("clm.res.qida.plan.category.childs", c -> {
            List<Object> out = new ArrayList<>();
            for (Category root : st.s.categories) {
                if (!"pub".equals(root.kind) || root.pid != 0 || !root.lib.isEmpty()) continue;
                List<Object> subs = new ArrayList<>();
                for (Category k : st.s.categories) {
                    if (k.pid != root.id) continue;
                    List<Plan> ps = st.s.plans.stream().filter(p -> p.cat == k.id).toList();
                    long res = ps.stream().flatMap(p -> st.planCourses(p).stream()).distinct().count();
                    subs.add(obj("subCategoryName", k.name, "resourceCount", res, "planIds", ps.stream().map(p -> p.id).toList()));
                }
                out.add(obj("categoryName", root.name, "subs", subs));
            }
            return out;
        });
        srv.user("clm.res.qida.plan.summary", c -> {
            List<Object> out = new ArrayList<>();
            for (long id : c.ids("planIds")) {
                Plan p = st.plan(id);
                if (p != null) out.add(obj("id", p.id, "planName", p.name, "imgPath", c.img("p" + p.id), "summary", p.summary, "resourceCount", st.planCourses(p).size()));
            }
            return out;
        });
        srv.pub("clm.res.plan.detail.get", c -> {
            Plan p = st.plan(c.lng("id", -1));
            if (p == null) throw bad("学习计划不存在");
            if (c.user != null) st.lastPlan.put(c.uid(), p.id);
            String[] names = {"一", "二", "三", "四", "五", "六", "七", "八"};
            List<Object> phases = new ArrayList<>();
            for (int i = 0; i < Math.min(8, p.ph.size()); i++) {
                List<Object> res = new ArrayList<>();
                for (long id : p.ph.get(i)) {
                    Course x = st.course(id);
                    res.add(obj("resourceId", x.id, "resourceName", x.name, "resourceType", "C", "originType", x.o, "zbxCourseId", x.zbx,
                            "imgPath", c.img("c" + x.id), "classHour", String.valueOf(x.min), "progressRate", st.courseProgress(c.uid(), x),
                            "learnStatus", st.courseStatus(c.uid(), x)));
                }
                phases.add(obj("phaseName", "阶段" + names[i], "resources", res));
            }
            return obj("id", p.id, "planName", p.name, "originType", p.o, "imgPath", c.img("p" + p.id), "summary", p.summary,
                    "progressRate", st.planProgress(c.uid(), p), "planPhases", phases);
        });
        srv.pub("clm.res.toclass.list", c -> st.s.courses.stream().filter(x -> x.micro && listed(st, x, c.user))
                .map(x -> (Object) obj("id", String.valueOf(x.id), "originType", x.o, "name", x.name, "imgPath", c.img("c" + x.id), "completeNumber", x.complete)).toList());

        // ---- course detail and chapters ----
        srv.pub("clm.res.course.detail.get", c -> {
            Course x = openable(st, c, c.lng("id", -1));
            Map<String, Object> r = row(c, x);
            r.put("perfect", x.perfect);
            r.put("participate", c.user != null && participates(st, c.uid(), x.id));
            r.put("learnStatus", st.courseStatus(c.uid(), x));
            r.put("progressRate", st.courseProgress(c.uid(), x));
            return r;
        });
        srv.pub("clm.res.course.catalog.get", c -> {
            Course x = openable(st, c, c.lng("id", -1));
            Study s = st.study(c.uid(), x.id);
            List<Object> out = new ArrayList<>();
            for (Chapter ch : x.rows) {
                String status;
                if ("S".equals(ch.section)) status = lessonStatus(s, ch.id);
                else {
                    List<String> kids = x.rows.stream().filter(k -> k.parentId == ch.id).map(k -> lessonStatus(s, k.id)).toList();
                    status = !kids.isEmpty() && kids.stream().allMatch(Store::doneStatus) ? "completed"
                            : kids.stream().anyMatch(k -> !k.equals("not attempted")) ? "incomplete" : "not attempted";
                }
                out.add(obj("id", ch.id, "crsId", x.id, "itemNum", ch.num, "parentId", ch.parentId, "sectionType", ch.section,
                        "contentType", switch (ch.kind) { case "e" -> "exam"; case "t" -> "tool"; default -> ""; },
                        "itemTitle", ch.title, "itemUrl", "S".equals(ch.section) ? lessonUrl(c, ch) : "", "lessonStatus", status));
            }
            return out;
        });
        srv.user("clm.res.play.initialize", c -> {
            Course x = openable(st, c, c.needLong("crsId"));
            Study s = st.study(c.uid(), x.id);
            Chapter ch = s != null && s.last > 0 ? st.chapter(s.last) : null;
            if (ch == null) ch = st.lessons(x).get(0);
            Lesson l = s == null ? null : s.lessons.get(ch.id);
            return obj("location", String.valueOf(l == null ? 0 : l.location), "score", String.valueOf(l == null ? 0 : l.score),
                    "resourceId", x.id, "chapterId", ch.id, "playerUrl", lessonUrl(c, ch), "crsType", x.type);
        });
        srv.user("clm.res.play.tracking.initialize", c -> {
            Course x = openable(st, c, c.needLong("resourceId"));
            Chapter ch = lessonOf(st, x, c.lng("chapterId", -1));
            Study s = st.studyFor(c.uid(), x.id);
            s.lessons.computeIfAbsent(ch.id, k -> new Lesson());
            s.last = ch.id;
            return obj("attempId", String.valueOf(st.id()));
        });
        srv.user("clm.res.play.tracking.finish", c -> {
            finish(st, c.user, c.needLong("resourceId"), c.lng("chapterId", -1), c.str("lessonStatus"), c.intv("sessionTime", 0),
                    c.intv("lessonProgress", 0), c.intv("lessonLocation", 0), c.intv("scoreRaw", 0), c.str("source"));
            return VOID;
        });
        srv.user("clm.res.play.video.offline.update", c -> {
            JsonObject data;
            try { data = JsonParser.parseString(c.need("offLineData")).getAsJsonObject(); } catch (RuntimeException e) { throw bad("离线数据格式错误"); }
            if (!data.has("playData") || !data.get("playData").isJsonArray()) throw bad("离线数据格式错误");
            for (JsonElement e : data.getAsJsonArray("playData")) {
                JsonObject o = e.getAsJsonObject();
                finish(st, c.user, num(o, "resourceId"), num(o, "chapterId"), text(o, "lessonStatus"), (int) num(o, "sessionTime"),
                        (int) num(o, "lessonProgress"), (int) num(o, "lessonLocation"), (int) num(o, "scoreRaw"), text(o, "source"));
            }
            return VOID;
        });

        // ---- history ----
        srv.user("clm.user.history.create", c -> {
            Course x = st.course(c.needLong("resourceId"));
            if (x == null) throw err("20001001", "课程不存在");
            History h = st.find(st.s.history, y -> y.u == c.uid() && y.c == x.id);
            if (h == null) { h = new History(); h.u = c.uid(); h.c = x.id; st.s.history.add(h); }
            h.time = c.now;
            h.src = c.str("resourceType", "C");
            h.origin = c.str("originType", x.o);
            return VOID;
        });
        srv.user("clm.user.history.list", c -> st.s.history.stream().filter(h -> h.u == c.uid())
                .sorted(Comparator.comparingLong((History h) -> -h.time)).limit(Math.max(1, c.intv("pageSize", 20))).map(h -> {
                    Course x = st.course(h.c);
                    return (Object) obj("resourceId", x.id, "resourceName", x.name, "originType", x.o, "status", !st.onShelf(x) ? "D" : x.hidden ? "B" : "P",
                            "isHidden", x.hidden ? "1" : "0", "zbxCourseId", x.zbx, "imgPath", c.img("c" + x.id), "createDate", Store.dt(h.time));
                }).toList());

        // ---- likes ----
        srv.user("clm.res.course.getResourcePraise", c -> {
            Long id = st.praises.get(c.uid() + ":" + c.needLong("resourcesId"));
            return id == null ? "-1" : String.valueOf(id);
        });
        srv.user("clm.res.course.ResourcePraise", c -> {
            Course x = st.course(c.needLong("resourcesId"));
            if (x == null) throw err("20001001", "课程不存在");
            String key = c.uid() + ":" + x.id;
            if ("I".equals(c.str("recordStatus"))) {
                if (st.praises.remove(key) != null) x.praise = Math.max(0, x.praise - 1);
                return "-1";
            }
            Long id = st.praises.get(key);
            if (id == null) { id = st.id(); st.praises.put(key, id); x.praise++; }
            return String.valueOf(id);
        });

        // ---- comments ----
        srv.pub("clm.res.course.remark.list", c -> {
            long cid = c.needLong("courseInfoId");
            return c.page(st.s.remarks.stream().filter(r -> r.c == cid).sorted(Comparator.comparingLong((Remark r) -> -r.time)).toList(), r -> {
                User u = st.user(r.u);
                return obj("id", r.id, "userId", u.id, "userName", u.name, "photoPath", c.photo(u), "grade", r.grade, "remark", r.text, "createDate", Store.dt(r.time));
            });
        });
        srv.user("clm.res.course.remark.create", c -> {
            Course x = st.course(c.needLong("courseInfoId"));
            if (x == null) throw err("20001001", "课程不存在");
            String text = c.str("remark");
            int grade = c.intv("grade", 0);
            if (text.isEmpty()) throw bad("评论内容不能为空");
            if (grade < 1 || grade > 5) throw bad("评分须为1到5分");
            Remark r = new Remark(); r.id = st.id(); r.u = c.uid(); r.c = x.id; r.grade = grade; r.text = text; r.time = c.now;
            st.s.remarks.add(r);
            return VOID;
        });

        // ---- notes ----
        srv.user("clm.task.course.note.create", c -> {
            Course x = st.course(c.needLong("courseId"));
            if (x == null) throw err("20001001", "课程不存在");
            String content = c.str("content");
            if (content.isEmpty()) throw bad("笔记内容不能为空");
            Note n = new Note(); n.id = st.id(); n.u = c.uid(); n.c = x.id; n.ch = c.lng("itemId", c.lng("chapterId", 0)); n.o = c.str("originType", x.o);
            n.time = c.intv("playTime", 0); n.content = content; n.created = c.now;
            st.s.notes.add(n);
            return VOID;
        });
        srv.user("clm.task.course.mynote.list", c -> {
            Map<Long, List<Note>> byCourse = new LinkedHashMap<>();
            st.s.notes.stream().filter(n -> n.u == c.uid()).sorted(Comparator.comparingLong((Note n) -> -n.created))
                    .forEach(n -> byCourse.computeIfAbsent(n.c, k -> new ArrayList<>()).add(n));
            return c.page(new ArrayList<>(byCourse.entrySet()), e -> {
                Course x = st.course(e.getKey());
                return obj("courseId", x.id, "courseName", x.name, "logoPath", c.img("c" + x.id), "createDate", Store.dt(e.getValue().get(0).created),
                        "type", x.type, "status", x.status, "originType", x.o, "isHidden", x.hidden ? "1" : "0",
                        "notelist", e.getValue().stream().map(n -> noteRow(st, n)).toList());
            });
        });
        srv.user("clm.task.course.note.list", c -> {
            long cid = c.needLong("courseId");
            return st.s.notes.stream().filter(n -> n.u == c.uid() && n.c == cid).sorted(Comparator.comparingLong((Note n) -> -n.created)).map(n -> noteRow(st, n)).toList();
        });
        srv.user("clm.task.course.note.delete", c -> {
            long id = c.needLong("noteId");
            if (!st.s.notes.removeIf(n -> n.id == id && n.u == c.uid())) throw bad("笔记不存在");
            return VOID;
        });
    }

    // ---- helpers ----
    private static String count(Map<String, Long> m, String k) { return String.valueOf(m.getOrDefault(k, 0L)); }

    /** Shown in lists: visible to the caller's company and on the shelf. */
    static boolean listed(Store st, Course x, User u) { return x != null && st.visible(x, u) && st.onShelf(x); }
    static boolean isFav(Store st, long u, long c) { Study s = st.study(u, c); return s != null && s.fav; }
    private static long matches(Course x, List<Long> portrait) { return x.tags.stream().filter(portrait::contains).count(); }

    static double grade(Store st, Course x) {
        double avg = st.s.remarks.stream().filter(r -> r.c == x.id).mapToInt(r -> r.grade).average().orElse(x.grade);
        return Math.round(avg * 10) / 10.0;
    }

    /** One course row holding the fields of every course bean the app reads. */
    static Map<String, Object> row(Call c, Course x) {
        Store st = c.st;
        String img = c.img("c" + x.id), day = Store.fmt(x.released, "yyyy-MM-dd");
        return obj("id", x.id, "name", x.name, "courseTitle", x.name, "type", x.type, "originType", x.o, "zbxCourseId", x.zbx,
                "imgPath", img, "logoPath", img, "description", x.desc, "grade", grade(st, x), "praise", x.praise,
                "remarkNumber", st.s.remarks.stream().filter(r -> r.c == x.id).count(), "completeNumber", x.complete,
                "enrollCount", x.complete, "classHours", String.valueOf(x.min), "classHour", String.valueOf(x.min),
                "releaseDate", day, "updateDate", day, "hidden", x.hidden, "favoriteCourse", isFav(st, c.uid(), x.id) ? "Y" : "N",
                "post", "", "position", "");
    }

    private static Map<String, Object> recRow(Call c, Course x) {
        Map<String, Object> r = row(c, x);
        List<String> names = new ArrayList<>();
        for (Dim d : c.st.s.portrait) d.opts.forEach((id, name) -> { long i = Long.parseLong(id); if (x.tags.contains(i) && c.user.portrait.contains(i)) names.add(name); });
        r.put("post", String.join("/", names));
        return r;
    }

    static Map<String, Object> planRow(Store st, Call c, Plan p) {
        List<Long> cs = st.planCourses(p);
        return obj("id", p.id, "name", p.name, "courseTitle", p.name, "planName", p.name, "originType", p.o, "zbxCourseId", "",
                "imgPath", c.img("p" + p.id), "logoPath", c.img("p" + p.id), "description", p.summary, "hidden", false,
                "resourceCount", cs.size(), "classHours", String.valueOf(cs.stream().mapToInt(i -> st.course(i).min).sum()),
                "enrollCount", st.s.planJoins.stream().filter(j -> j.p == p.id).count(), "completeNumber", 0, "grade", 0, "releaseDate", "", "updateDate", "");
    }

    private static List<Object> menus(Store st, Call c, String parent) {
        List<Object> out = new ArrayList<>();
        for (Menu m : st.s.menus)
            if (m.parent.equals(parent) && (m.cmp == 0 || m.cmp == c.user.cmp))
                out.add(obj("code", m.code, "name", m.name, "isShow", m.show, "target", m.target, "parentCode", m.parent, "permission", m.perm));
        return out;
    }

    private static Map<String, Object> catRow(Store st, Category k, int folders, long objects) {
        return obj("id", k.id, "name", k.name, "pid", k.pid, "parentId", String.valueOf(k.pid), "folderCount", folders, "hasChild", folders > 0,
                "objectCount", String.valueOf(objects), "displaySeq", String.valueOf(st.s.categories.indexOf(k)), "plans", new ArrayList<>());
    }

    /** Inside course or plan categories: the top level (no pid) or the children of pid. */
    private static List<Object> tree(Store st, Call c, String kind) {
        long pid = c.lng("pid", 0);
        List<Object> out = new ArrayList<>();
        for (Category k : st.s.categories) {
            if (!kind.equals(k.kind) || k.pid != pid || k.cmp != 0 && k.cmp != c.user.cmp) continue;
            if (pid == 0 && !"400000".equals(k.menu)) continue;
            int folders = (int) st.s.categories.stream().filter(x -> x.pid == k.id).count();
            Set<Long> sub = st.subtree(k.id);
            long objects = kind.equals("plan") ? st.s.plans.stream().filter(p -> sub.contains(p.cat)).count()
                    : st.s.courses.stream().filter(x -> sub.contains(x.cat) && listed(st, x, c.user)).count();
            out.add(catRow(st, k, folders, objects));
        }
        return out;
    }

    /** Courses of a category subtree (or all of one origin) ordered by searchType N/P/R. */
    private static List<Course> courseList(Store st, Call c, String origin) {
        long cat = c.lng("categoryId", 0);
        Set<Long> cats = cat > 0 ? st.subtree(cat) : null;
        Comparator<Course> order = switch (c.str("searchType")) {
            case "N" -> Comparator.comparingLong(x -> -x.released);
            case "P" -> Comparator.comparingDouble(x -> -grade(st, x));
            case "R" -> Comparator.comparingInt(x -> -x.complete);
            default -> Comparator.comparingLong(x -> x.id);
        };
        return st.s.courses.stream().filter(x -> listed(st, x, c.user) && (cats == null ? origin.equals(x.o) : cats.contains(x.cat))).sorted(order).toList();
    }

    /** A course the caller may open, or the error that closes the course screen. */
    static Course openable(Store st, Call c, long id) {
        Course x = st.course(id);
        if (x == null) throw err("20001001", "课程不存在");
        if (!st.onShelf(x)) throw err("50001004", "课程已下架");
        if (!st.visible(x, c.user)) throw err("50002001", "该课程未对您开放");
        return x;
    }

    static boolean participates(Store st, long u, long cid) {
        if (isFav(st, u, cid)) return true;
        for (Task t : st.s.tasks) if (t.users.contains(u) && st.containsCourse(t, cid)) return true;
        for (PlanJoin j : st.s.planJoins) if (j.u == u && st.planCourses(st.plan(j.p)).contains(cid)) return true;
        for (Project p : st.s.projects) if (p.users.contains(u) && p.courses.contains(cid)) return true;
        return false;
    }

    private static String lessonStatus(Study s, long id) {
        Lesson l = s == null ? null : s.lessons.get(id);
        return l == null ? "not attempted" : l.status;
    }

    static String lessonUrl(Call c, Chapter ch) {
        String ext = switch (ch.kind) { case "d" -> "pdf"; case "e" -> "json"; case "t", "h" -> "html"; default -> "mp4"; };
        return c.base + "files/course/" + ch.id + "." + ext;
    }

    private static Chapter lessonOf(Store st, Course x, long chapterId) {
        Chapter ch = st.chapter(chapterId);
        if (ch == null || ch.crsId != x.id || !"S".equals(ch.section)) throw bad("章节不存在");
        return ch;
    }

    /** Applies one play record: lesson state, study time, course completion, task finish dates, footprints. */
    static void finish(Store st, User u, long cid, long chid, String status, int session, int progress, int location, int score, String source) {
        Course x = st.course(cid);
        if (x == null) throw err("20001001", "课程不存在");
        Chapter ch = lessonOf(st, x, chid);
        Study s = st.studyFor(u.id, x.id);
        Lesson l = s.lessons.computeIfAbsent(ch.id, k -> new Lesson());
        if (!Store.doneStatus(l.status)) {
            if (List.of("completed", "passed", "incomplete").contains(status)) l.status = status;
            if ("e".equals(ch.kind)) l.status = score >= 80 ? "passed" : "incomplete";
        }
        l.progress = Math.max(l.progress, Math.min(100, Math.max(0, progress)));
        l.location = Math.max(0, location);
        l.score = Math.max(l.score, score);
        s.last = ch.id;
        u.seconds += Math.max(0, session);
        if (!s.done && st.lessons(x).stream().allMatch(k -> s.lessons.containsKey(k.id) && Store.doneStatus(s.lessons.get(k.id).status))) {
            s.done = true;
            u.credits += x.credits;
            u.points += x.points;
            x.complete++;
        }
        Long plan = st.lastPlan.get(u.id);
        if (("P".equals(source) || "T_P".equals(source)) && plan != null && st.planCourses(st.plan(plan)).contains(x.id) && st.planJoin(u.id, plan) == null) {
            PlanJoin j = new PlanJoin(); j.u = u.id; j.p = plan; j.time = System.currentTimeMillis(); st.s.planJoins.add(j);
        }
        st.log(u.id, "course", x.id);
        for (Task t : st.s.tasks) if (t.users.contains(u.id) && st.containsCourse(t, x.id)) { st.taskProgress(u.id, t); st.log(u.id, "tsk_task", t.id); }
        for (PlanJoin j : st.s.planJoins) if (j.u == u.id && st.planCourses(st.plan(j.p)).contains(x.id)) st.log(u.id, "plan", j.p);
        for (Project p : st.s.projects) if (p.users.contains(u.id) && p.courses.contains(x.id)) st.log(u.id, "learn_project", p.id);
    }

    private static long num(JsonObject o, String k) {
        try { return o.has(k) && !o.get(k).isJsonNull() ? (long) o.get(k).getAsDouble() : 0; } catch (RuntimeException e) { throw bad("离线数据格式错误"); }
    }
    private static String text(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private static Map<String, Object> noteRow(Store st, Note n) {
        Chapter ch = st.chapter(n.ch);
        return obj("id", n.id, "itemId", n.ch, "itemTitle", ch == null ? "" : ch.title, "createDate", Store.dt(n.created), "content", n.content,
                "playTime", n.time, "originType", n.o, "courseId", n.c);
    }
}
