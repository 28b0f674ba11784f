// Part of the stand-in for the app's HTTP server (stubs/server/): the in-memory store. It loads
// seed.json, keeps every record the calls change, computes progress and states, and generates the
// files it serves (images, PDFs, question files, pages).
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Holds all server state in memory: load parses seed.json with Gson into Seed, resets the side
 * maps and fills the transient fields from the seed strings. The calls then change Seed's lists in
 * place, and the record lookups read s, which is null until load runs. Seed times are offsets from
 * now0, the load moment, read by at: "-5" gives now0 minus five days, and "+7d2h" gives now0 plus
 * seven days and two hours. buildRows turns a course's outline letters into chapters whose ids are
 * the course id times 100 plus a running number, and chapter relies on this by dividing an id by
 * 100 to find its course. Progress rolls up from lesson statuses to courses, plans and tasks by
 * integer averages; taskProgress records a finish time once a task reaches 100, so that task
 * reports 100 from then on. New record ids come from id, counting up from 100001 after each load,
 * and the helpers at the end format times and numbers and build PNG, PDF, MP4, question-file and
 * HTML content.
 */
final class Store {
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    // ---- records (field names are the seed.json keys) ----
    static class Company { long id; String name, industry = "0", modules = "LA:E,TE:E,ST:E"; }
    static class User {
        long id, cmp = 1001; String account, password = "123456", name, phone = "", email = "", dept = "", job = "", sign = "", photo;
        String identity = "1", authority = "1", drag = "Y", portraitDone = "1";
        boolean admin, superAdmin, exp; List<Long> portrait = new ArrayList<>(); int minutes, points, credits;
        long seconds, lastLogin; String pushUserId = "", pushChannelId = "";
    }
    static class Dim { long id; String name; boolean multi; LinkedHashMap<String, String> opts; }
    static class Menu { String code, name, show = "Y", target = "100", parent = "0", perm = "0"; long cmp; }
    static class Category { long id, pid, cmp; String name, kind, lib = "", menu; }
    static class Tutor { long id, cat; String title, intro; List<Long> courses = new ArrayList<>(); }
    static class Course {
        long id, cat, cmp; String name, o = "C", type = "V", outline, desc = "", zbx = "", status = "P", rel;
        int min = 30, praise, complete, credits = 2, points = 10; double grade = 4.0; boolean perfect = true, hidden, micro;
        List<Long> tags = new ArrayList<>(); transient long released; transient List<Chapter> rows = new ArrayList<>();
    }
    static class Chapter { long id, crsId, parentId; int num; String section, kind, title; }
    static class Plan { long id, cat; String name, o = "C", summary = ""; List<List<Long>> ph = new ArrayList<>(); }
    static class Study {
        long u, c, last; boolean fav, done; String at; int loc; Map<String, String> les = new LinkedHashMap<>();
        transient long favAt; transient Map<Long, Lesson> lessons = new LinkedHashMap<>();
    }
    static class Lesson { String status = "incomplete"; int location, progress, score; }
    static class PlanJoin { long u, p; String at; transient long time; }
    static class History { long u, c; String at, src = "C"; transient long time; String origin = ""; }
    static class Task { long id; String name, desc = "", by = "人力资源部", start, end, fin; List<String> items = new ArrayList<>(); List<Long> users = new ArrayList<>(List.of(1L)); transient long t0, t1; transient Map<Long, Long> finished = new HashMap<>(); }
    static class Paper { long id; String name; int dur = 60, pass = 60; List<List<String>> qs; transient List<Question> questions = new ArrayList<>(); }
    static class Question { long id; String type, title, answer; List<String> options; int score; }
    static class ExamTask { long id, paper, project; String name, by = "培训部", start, end; int times = 1; List<Long> users = new ArrayList<>(List.of(1L)); transient long t0, t1; }
    static class Attempt {
        long id, u, task; String start, fin; Map<String, String> ans = new LinkedHashMap<>(); double score = -1;
        transient long started, finished; transient String marking = ""; transient Map<String, Integer> marks = new HashMap<>();
    }
    static class Project { long id, exam; String name, start, end; List<Long> courses; List<Long> users = new ArrayList<>(List.of(1L)); transient long t0, t1; }
    static class Training {
        long id, teacher; String name, title, addr, target = "提升岗位胜任力", outline = "一、理论讲授；二、案例研讨；三、实操演练", desc = "线下集中培训";
        List<String> su, si, time; List<Long> users = new ArrayList<>(List.of(1L, 11L, 13L, 14L));
        Map<String, String> enrolled = new LinkedHashMap<>(), signed = new LinkedHashMap<>();
        transient long su0, su1, si0, si1, t0, t1; transient Map<Long, Long> enrolledAt = new LinkedHashMap<>(), signedAt = new LinkedHashMap<>(), reminded = new HashMap<>();
    }
    static class Summary { long id, task, u; int type = 1; String content, share = "Y", at; transient long time; }
    static class Log { long u, r; String d, k; transient long time; }
    static class Product {
        long id; String name; int pay, addr, limit = 1, stock, imgs = 1; double price, market;
        LinkedHashMap<String, String> specs = new LinkedHashMap<>(); List<String> pickups = new ArrayList<>();
    }
    static class Order {
        long id, u, p; int n = 1, state, pay; String site = "0", at, consignee = "", phone = "", address = "";
        transient long time; transient double total;
    }
    static class ShopBanner { long p; }
    static class Banner { String type, content = "", seq = "", name; long crs; }
    static class Remark { long id, u, c; int grade; String text, at; transient long time; }
    static class Notice { long id; int type; String title, content, sender, at; List<Long> read = new ArrayList<>(), deleted = new ArrayList<>(); transient long time; }
    static class Share { long id, c, from; List<Long> to, read = new ArrayList<>(); String remark = "", at; transient long time; }
    static class Note { long id, u, c, ch; int time; String content, at, o = ""; transient long created; }
    static class Group { long id, owner; String name; List<Long> members; }
    static class Topic { long id, group, u, c; int pics; String title, content, at, stick = "N", status = "A"; List<Long> praised = new ArrayList<>(); transient long time; }
    static class Post { long id, topic, u; String content, at; transient long time; }
    static class Live { long id; String title, start, end, pwd = ""; int online; transient long t0, t1; }
    static class Version { int code; String name, desc; boolean force; }
    static class Token { long userId; String state = "OK"; Token(long u) { userId = u; } }
    static class Code { String code; long expires; Code(String c, long e) { code = c; expires = e; } }
    static class Upload { byte[] data; String ext, type; Upload(byte[] d, String e, String t) { data = d; ext = e; type = t; } }

    /** The seed file as parsed; its lists are the live collections. */
    static class Seed {
        List<Company> companies; List<User> users; List<Dim> portrait; List<Menu> menus; List<Category> categories; List<Tutor> tutors;
        List<Course> courses; List<List<String>> quiz; List<Plan> plans; List<Study> study; List<PlanJoin> planJoins; List<History> history;
        List<Task> tasks; List<Paper> papers; List<ExamTask> examTasks; List<Attempt> attempts; List<Project> projects; List<Training> trainings;
        List<Summary> summaries; List<Log> logs; List<Product> products; List<Order> orders; List<ShopBanner> shopBanners; List<Banner> banners;
        List<Remark> remarks; Map<String, Integer> bulkRemarks; List<Notice> notices; List<Share> shares; List<Note> notes; List<Group> groups;
        List<Topic> topics; List<Post> posts; List<Live> lives; Version version;
    }

    Seed s;
    long now0;
    long nextId;
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Long> resetAllowed = new HashMap<>();
    final Map<Long, Upload> uploads = new HashMap<>();
    final Map<String, Study> studies = new LinkedHashMap<>();
    final Map<String, Long> praises = new HashMap<>();
    final Map<Long, Long> lastPlan = new HashMap<>();
    final List<Map<String, Object>> loginLogs = new ArrayList<>(), accessLogs = new ArrayList<>(), feedbacks = new ArrayList<>();

    // ---- loading ----
    synchronized void load() {
        try (var in = ReplacementServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found beside stubserver classes");
            s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        now0 = System.currentTimeMillis();
        nextId = 100_000;
        tokens.clear(); codes.clear(); resetAllowed.clear(); uploads.clear(); studies.clear(); praises.clear(); lastPlan.clear();
        loginLogs.clear(); accessLogs.clear(); feedbacks.clear();
        for (User u : s.users) u.seconds = u.minutes * 60L;
        for (Category c : s.categories) if (c.menu == null && c.pid != 0) c.menu = category(c.pid).menu;
        for (Course c : s.courses) { c.released = at(c.rel); buildRows(c); if (c.cmp == 0) c.cmp = category(c.cat).cmp; }
        for (Paper p : s.papers) {
            int i = 0;
            for (List<String> q : p.qs) {
                Question x = new Question(); x.id = p.id * 100 + (++i); x.type = q.get(0); x.title = q.get(1); x.answer = q.get(2);
                x.options = q.get(3).isEmpty() ? List.of() : List.of(q.get(3).split("\\|")); x.score = 100 / p.qs.size();
                p.questions.add(x);
            }
        }
        for (Study st : s.study) {
            st.favAt = at(st.at);
            Course c = course(st.c);
            for (Map.Entry<String, String> e : st.les.entrySet()) { Lesson l = new Lesson(); l.status = e.getValue(); st.lessons.put(Long.parseLong(e.getKey()), l); }
            if (st.done) for (Chapter ch : c.rows) if ("S".equals(ch.section)) { Lesson l = new Lesson(); l.status = "completed"; l.progress = 100; st.lessons.put(ch.id, l); }
            if (st.lessons.containsKey(st.last)) st.lessons.get(st.last).location = st.loc;
            studies.put(st.u + ":" + st.c, st);
        }
        for (PlanJoin j : s.planJoins) j.time = at(j.at);
        for (History h : s.history) { h.time = at(h.at); h.origin = course(h.c).o; }
        for (Task t : s.tasks) {
            t.t0 = at(t.start); t.t1 = at(t.end);
            if (t.fin != null) for (long u : t.users) t.finished.put(u, at(t.fin));
        }
        for (ExamTask t : s.examTasks) { t.t0 = at(t.start); t.t1 = at(t.end); }
        for (Attempt a : s.attempts) {
            a.started = at(a.start); a.finished = at(a.fin);
            if (a.finished > 0) {
                Paper p = paper(examTask(a.task).paper);
                a.marking = a.score >= 0 || !hasSubjective(p) ? "C" : "";
                if (a.score < 0) a.score = objectiveScore(p, a);
            }
        }
        for (Project p : s.projects) { p.t0 = at(p.start); p.t1 = at(p.end); }
        for (Training t : s.trainings) {
            t.su0 = at(t.su.get(0)); t.su1 = at(t.su.get(1)); t.si0 = at(t.si.get(0)); t.si1 = at(t.si.get(1)); t.t0 = at(t.time.get(0)); t.t1 = at(t.time.get(1));
            t.enrolled.forEach((k, v) -> t.enrolledAt.put(Long.parseLong(k), at(v)));
            t.signed.forEach((k, v) -> t.signedAt.put(Long.parseLong(k), at(v)));
            if (!t.users.contains(t.teacher)) t.users.add(t.teacher);
        }
        for (Summary x : s.summaries) x.time = at(x.at);
        for (Log l : s.logs) l.time = at(l.d);
        for (Order o : s.orders) {
            Product p = product(o.p); o.time = at(o.at); o.pay = p.pay == 2 ? 1 : p.pay; o.total = p.price * o.n;
        }
        for (Remark r : s.remarks) r.time = at(r.at);
        String[] texts = {"很有收获", "内容清晰，讲解到位", "方法实用", "值得反复学习", "例子很贴近工作"};
        s.bulkRemarks.forEach((cid, n) -> {
            List<User> cs = s.users.stream().filter(u -> u.id > 10).toList();
            for (int i = 0; i < n; i++) {
                Remark r = new Remark(); r.u = cs.get(i % cs.size()).id; r.c = Long.parseLong(cid); r.grade = 3 + i % 3;
                r.text = texts[i % texts.length] + "（" + (i + 1) + "）"; r.time = now0 - (i + 1) * 3 * HOUR; s.remarks.add(r);
            }
        });
        for (Remark r : s.remarks) r.id = id();
        for (Notice n : s.notices) n.time = at(n.at);
        for (Share x : s.shares) x.time = at(x.at);
        for (Note n : s.notes) { n.created = at(n.at); n.o = course(n.c).o; }
        for (Topic t : s.topics) t.time = at(t.at);
        for (Post p : s.posts) p.time = at(p.at);
        for (Live l : s.lives) { l.t0 = at(l.start); l.t1 = at(l.end); }
    }

    private static final Pattern REL = Pattern.compile("(\\d+(?:\\.\\d+)?)([dhm]?)");

    /** A seed time: "+7d2h", "-30m", "-5" (days); null or "" gives 0 (no time). */
    long at(String rel) {
        if (rel == null || rel.isEmpty()) return 0;
        int sign = rel.startsWith("-") ? -1 : 1;
        Matcher m = REL.matcher(rel);
        double ms = 0;
        while (m.find()) ms += Double.parseDouble(m.group(1)) * switch (m.group(2)) { case "h" -> HOUR; case "m" -> MIN; default -> DAY; };
        return now0 + sign * (long) ms;
    }

    long id() { return ++nextId; }

    /** Outline letters: v video, d doc, e exam, t tool, h html5; "|" starts a new chapter. */
    private void buildRows(Course c) {
        String outline = c.outline != null ? c.outline : switch (c.type) { case "D" -> "dd"; case "H" -> "h"; default -> "vv|vv"; };
        long n = 0; int ch = 0;
        for (String part : outline.split("\\|")) {
            Chapter head = new Chapter(); head.id = c.id * 100 + (++n); head.crsId = c.id; head.num = ++ch; head.section = "C"; head.kind = "";
            head.title = "第" + "一二三四五六七八九十".charAt(Math.min(ch, 10) - 1) + "章"; c.rows.add(head);
            int k = 0;
            for (char x : part.toCharArray()) {
                Chapter l = new Chapter(); l.id = c.id * 100 + (++n); l.crsId = c.id; l.parentId = head.id; l.num = ++k; l.section = "S"; l.kind = String.valueOf(x);
                l.title = ch + "." + k + " " + switch (x) { case 'd' -> "文档阅读"; case 'e' -> "课后测验"; case 't' -> "学习工具"; case 'h' -> "互动课件"; default -> "视频讲解"; };
                c.rows.add(l);
            }
        }
    }

    // ---- lookups ----
    <T> T find(List<T> list, java.util.function.Predicate<T> p) { for (T t : list) if (p.test(t)) return t; return null; }
    User user(long id) { return find(s.users, u -> u.id == id); }
    User byAccount(String a) {
        if (a == null || a.isBlank()) return null;
        String x = a.trim();
        return find(s.users, u -> x.equals(u.account) || x.equals(u.phone) || x.equalsIgnoreCase(u.email));
    }
    Company company(long id) { Company c = find(s.companies, x -> x.id == id); return c != null ? c : s.companies.get(0); }
    Category category(long id) { return find(s.categories, c -> c.id == id); }
    Course course(long id) { return find(s.courses, c -> c.id == id); }
    Plan plan(long id) { return find(s.plans, p -> p.id == id); }
    Task task(long id) { return find(s.tasks, t -> t.id == id); }
    Paper paper(long id) { return find(s.papers, p -> p.id == id); }
    ExamTask examTask(long id) { return find(s.examTasks, t -> t.id == id); }
    Project project(long id) { return find(s.projects, p -> p.id == id); }
    Training training(long id) { return find(s.trainings, t -> t.id == id); }
    Product product(long id) { return find(s.products, p -> p.id == id); }
    Chapter chapter(long id) { Course c = course(id / 100); return c == null ? null : find(c.rows, r -> r.id == id); }

    boolean visible(Course c, User u) { return c.cmp == 0 || u == null || c.cmp == u.cmp; }
    boolean onShelf(Course c) { return "P".equals(c.status); }

    /** All category ids in the subtree of id (id included). */
    Set<Long> subtree(long id) {
        Set<Long> out = new HashSet<>(List.of(id));
        for (boolean grew = true; grew; ) { grew = false; for (Category c : s.categories) if (out.contains(c.pid) && out.add(c.id)) grew = true; }
        return out;
    }

    // ---- per-user learning state ----
    Study study(long u, long c) { return studies.get(u + ":" + c); }
    Study studyFor(long u, long c) {
        return studies.computeIfAbsent(u + ":" + c, k -> { Study x = new Study(); x.u = u; x.c = c; return x; });
    }
    static boolean doneStatus(String st) { return "completed".equals(st) || "passed".equals(st); }
    List<Chapter> lessons(Course c) { return c.rows.stream().filter(r -> "S".equals(r.section)).toList(); }

    int courseProgress(long u, Course c) {
        Study st = study(u, c.id);
        if (st == null) return 0;
        if (st.done) return 100;
        List<Chapter> ls = lessons(c);
        long done = ls.stream().filter(l -> st.lessons.containsKey(l.id) && doneStatus(st.lessons.get(l.id).status)).count();
        return ls.isEmpty() ? 0 : (int) (done * 100 / ls.size());
    }
    String courseStatus(long u, Course c) {
        Study st = study(u, c.id);
        if (st == null) return "N";
        if (st.done) return "C";
        return st.lessons.isEmpty() ? "N" : "I";
    }
    List<Long> planCourses(Plan p) { return p.ph.stream().flatMap(List::stream).distinct().toList(); }
    int planProgress(long u, Plan p) {
        List<Long> cs = planCourses(p);
        return cs.isEmpty() ? 0 : cs.stream().mapToInt(c -> courseProgress(u, course(c))).sum() / cs.size();
    }
    static String statusOf(int progress) { return progress >= 100 ? "C" : progress > 0 ? "I" : "N"; }
    PlanJoin planJoin(long u, long p) { return find(s.planJoins, j -> j.u == u && j.p == p); }

    int itemProgress(long u, String item) {
        long id = Long.parseLong(item.substring(1));
        return switch (item.charAt(0)) { case 'P' -> planProgress(u, plan(id)); default -> courseProgress(u, course(id)); };
    }
    boolean itemDeleted(String item) { Course c = item.charAt(0) == 'C' ? course(Long.parseLong(item.substring(1))) : null; return item.charAt(0) == 'M' || c != null && !onShelf(c); }
    int taskProgress(long u, Task t) {
        List<String> live = t.items.stream().filter(i -> !itemDeleted(i)).toList();
        int p = live.isEmpty() ? 0 : live.stream().mapToInt(i -> itemProgress(u, i)).sum() / live.size();
        if (p >= 100) t.finished.putIfAbsent(u, System.currentTimeMillis());
        return t.finished.containsKey(u) ? 100 : p;
    }
    /** N before the start, C at 100%, F past the end below 100%, otherwise I. */
    String windowStatus(long t0, long t1, int progress) {
        long now = System.currentTimeMillis();
        if (progress >= 100) return "C";
        if (t0 > now) return "N";
        if (t1 > 0 && t1 < now) return "F";
        return "I";
    }
    String taskStatus(long u, Task t) { return windowStatus(t.t0, t.t1, taskProgress(u, t)); }
    int projectProgress(long u, Project p) { return p.courses.stream().mapToInt(c -> courseProgress(u, course(c))).sum() / Math.max(1, p.courses.size()); }
    boolean containsCourse(Task t, long cid) {
        for (String i : t.items) {
            long id = Long.parseLong(i.substring(1));
            if (i.charAt(0) == 'C' && id == cid || i.charAt(0) == 'P' && planCourses(plan(id)).contains(cid)) return true;
        }
        return false;
    }

    /** Adds a study-log entry for today unless the same one exists. */
    void log(long u, String kind, long ref) {
        long now = System.currentTimeMillis();
        String day = fmt(now, "yyyy-MM-dd");
        for (Log l : s.logs) if (l.u == u && l.r == ref && kind.equals(l.k) && day.equals(fmt(l.time, "yyyy-MM-dd"))) return;
        Log l = new Log(); l.u = u; l.k = kind; l.r = ref; l.time = now; s.logs.add(l);
    }

    // ---- exams ----
    static boolean subjective(Question q) { return "Essay".equals(q.type); }
    static boolean hasSubjective(Paper p) { return p.questions.stream().anyMatch(Store::subjective); }
    static String norm(String type, String a) {
        if (a == null) return "";
        String x = a.replaceAll("[\\s,\\[\\]\"]", "");
        if ("Check".equals(type)) { char[] cs = x.toUpperCase().toCharArray(); Arrays.sort(cs); return new String(cs); }
        return "Fill".equals(type) ? x.toLowerCase() : x.toUpperCase();
    }
    static boolean correct(Question q, String answer) { return !subjective(q) && !norm(q.type, answer).isEmpty() && norm(q.type, answer).equals(norm(q.type, q.answer)); }
    static double objectiveScore(Paper p, Attempt a) {
        double sc = 0;
        for (Question q : p.questions) if (correct(q, a.ans.get(String.valueOf(q.id)))) sc += q.score;
        return sc;
    }
    static int total(Paper p) { return p.questions.stream().mapToInt(q -> q.score).sum(); }
    List<Attempt> attempts(long u, long task) { return s.attempts.stream().filter(a -> a.u == u && a.task == task).sorted(Comparator.comparingLong(a -> a.started)).toList(); }

    // ---- formatting ----
    static String fmt(long ms, String pattern) { return ms <= 0 ? "" : new SimpleDateFormat(pattern).format(new Date(ms)); }
    static String dt(long ms) { return fmt(ms, "yyyy-MM-dd HH:mm:ss"); }
    static String num(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    // ---- generated files ----
    /** A solid-colour 48x48 PNG whose colour follows the name. */
    static byte[] png(String name) {
        int h = name.hashCode(), w = 48;
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0; y < w; y++) for (int x = 0; x < w; x++) {
            int o = y * (w * 3 + 1) + 1 + x * 3;
            raw[o] = (byte) (80 + (h & 0x7f)); raw[o + 1] = (byte) (80 + (h >> 8 & 0x7f)); raw[o + 2] = (byte) (80 + (h >> 16 & 0x7f));
        }
        Deflater d = new Deflater(); d.setInput(raw); d.finish();
        byte[] buf = new byte[raw.length + 64]; int len = d.deflate(buf); d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(int4(data.length)); out.writeBytes(t); out.writeBytes(data);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        out.writeBytes(int4((int) crc.getValue()));
    }
    private static byte[] int4(int v) { return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}; }

    /** A valid PDF with the given number of text pages. */
    static byte[] pdf(String title, int pages) {
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (" + title + " - page " + (i + 1) + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offs = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) { offs.add(sb.length()); sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n"); }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A minimal MP4 header (ftyp + empty mdat); the app's player is a stand-in. */
    static byte[] mp4() {
        return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
    }

    /** The question file of an exam lesson: a plain JSON array. */
    List<Map<String, Object>> quizFile() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<String> q : s.quiz) {
            List<Map<String, Object>> opts = new ArrayList<>();
            String[] vs = q.get(3).split("\\|");
            for (int i = 0; i < vs.length; i++) opts.add(ReplacementServer.obj("key", String.valueOf((char) ('A' + i)), "value", vs[i]));
            List<String> ans = q.get(2).chars().mapToObj(ch -> String.valueOf((char) ch)).toList();
            out.add(ReplacementServer.obj("type", q.get(0), "title", q.get(1), "options", opts, "correctAnswers", ans));
        }
        return out;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
    }
}
