// Part of the stand-in for the app's HTTP server (stubs/server/): study tasks, self-study, exams
// (tasks, attempts, scoring, marking), learning projects and plans, footprints and the
// enterprise task view.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import stubserver.ReplacementServer.Call;
import stubserver.Store.*;

import java.util.*;

import static stubserver.ReplacementServer.*;
import static stubserver.Store.DAY;
import static stubserver.Store.dt;
import static stubserver.Store.fmt;

/**
 * Registers handlers through srv.user that read their parameters from the Call, read or change the
 * shared Store and return maps built with obj, lists mostly paged by c.page. Exam attempts go
 * through begin (new or resumed), then save and finish (merged answers), then close (objective
 * score, marked "C" when the paper has no subjective questions), then score.mark (manual marks,
 * marked when isFinish is Y or true). latest hands in an unfinished attempt once its duration or
 * the task end has passed, so status and list reads can also close attempts and award points.
 * award gives 10 points only for the first marked passing attempt of a task.
 */
final class TaskApi {
    private TaskApi() {}

    static void register(ReplacementServer srv) {
        Store st = srv.store;

        // ---- study tasks and self-study ----
        srv.user("clm.user.task.count", c -> {
            List<Task> mine = tasks(st, c.uid());
            long open = mine.stream().filter(t -> List.of("N", "I").contains(st.taskStatus(c.uid(), t))).count();
            long done = mine.stream().filter(t -> "C".equals(st.taskStatus(c.uid(), t))).count();
            long inProgress = st.studies.values().stream().filter(s -> s.u == c.uid() && s.fav && "I".equals(st.courseStatus(c.uid(), st.course(s.c)))).count()
                    + st.s.planJoins.stream().filter(j -> j.u == c.uid() && "I".equals(Store.statusOf(st.planProgress(c.uid(), st.plan(j.p))))).count();
            Map<String, Object> v = obj("totalTime", String.valueOf(c.user.seconds / 60), "taskCount", String.valueOf(open),
                    "courseAndPlanCount", String.valueOf(inProgress), "finishRate", String.valueOf(mine.isEmpty() ? 0 : done * 100 / mine.size()));
            Body b = new Body(v);
            v.forEach(b::put);
            return b;
        });
        srv.user("clm.user.task.list", c -> {
            List<String> want = c.list("status");
            return c.page(tasks(st, c.uid()).stream().filter(t -> want.isEmpty() || want.contains(st.taskStatus(c.uid(), t))).toList(), t -> taskRow(st, c, t));
        });
        srv.user("clm.user.task.get", c -> {
            long id = c.needLong("taskId");
            Task t = st.find(tasks(st, c.uid()), x -> x.id == id);
            if (t == null) throw bad("学习任务不存在");
            Map<String, Object> detail = taskRow(st, c, t);
            detail.putAll(obj("description", t.desc, "assignName", t.by, "userTaskItemCount", t.items.size(), "taskDays", days(t.t0, t.t1)));
            List<Object> items = new ArrayList<>();
            for (String i : t.items) {
                long rid = Long.parseLong(i.substring(1));
                if (i.charAt(0) == 'P') {
                    Plan p = st.plan(rid);
                    int pr = st.planProgress(c.uid(), p);
                    items.add(obj("resourceId", p.id, "resourceName", p.name, "resourceType", "P", "originType", p.o, "zbxCourseId", "",
                            "progressRate", pr, "status", Store.statusOf(pr), "classHour", String.valueOf(st.planCourses(p).stream().mapToInt(x -> st.course(x).min).sum()),
                            "planResourceType", "P", "planId", String.valueOf(p.id), "startDate", dt(t.t0), "endDate", dt(t.t1)));
                } else {
                    Course x = st.course(rid);
                    items.add(obj("resourceId", x.id, "resourceName", x.name, "resourceType", "C", "originType", x.o, "zbxCourseId", x.zbx,
                            "progressRate", st.courseProgress(c.uid(), x), "status", st.itemDeleted(i) ? "M" : st.courseStatus(c.uid(), x),
                            "classHour", String.valueOf(x.min), "planResourceType", "T", "planId", String.valueOf(t.id), "startDate", dt(t.t0), "endDate", dt(t.t1)));
                }
            }
            return obj("taskDetail", detail, "taskItems", items, "result", List.of());
        });
        srv.user("clm.user.self.study", c -> {
            List<String> cs = c.list("courseStatus"), ps = c.list("planStatus");
            List<Object[]> rows = new ArrayList<>(); // {time, row}
            for (Study s : st.studies.values()) {
                if (s.u != c.uid() || !s.fav) continue;
                Course x = st.course(s.c);
                if (!cs.isEmpty() && !cs.contains(st.courseStatus(c.uid(), x))) continue;
                rows.add(new Object[]{s.favAt, obj("name", x.name, "taskType", "course", "progress_rate", st.courseProgress(c.uid(), x), "classHour", String.valueOf(x.min),
                        "zbxCourseId", x.zbx, "course_id", x.id, "origin_type", x.o, "status", st.courseStatus(c.uid(), x))});
            }
            for (PlanJoin j : st.s.planJoins) {
                if (j.u != c.uid()) continue;
                Plan p = st.plan(j.p);
                int pr = st.planProgress(c.uid(), p);
                if (!ps.isEmpty() && !ps.contains(Store.statusOf(pr))) continue;
                rows.add(new Object[]{j.time, obj("name", p.name, "taskType", "plan", "progress_rate", pr, "classHour", "", "zbxCourseId", "",
                        "course_id", p.id, "origin_type", p.o, "status", Store.statusOf(pr))});
            }
            rows.sort(Comparator.comparingLong(r -> -(long) r[0]));
            return c.page(rows, r -> r[1]);
        });

        // ---- exams ----
        srv.user("clm.user.task.exam.count", c -> {
            DoubleSummaryStatistics s = st.s.attempts.stream().filter(a -> a.u == c.uid() && a.finished > 0 && "C".equals(a.marking))
                    .mapToDouble(a -> a.score).summaryStatistics();
            boolean none = s.getCount() == 0;
            return obj("avgScore", String.format("%.1f", none ? 0.0 : s.getAverage()), "minScor", none ? "0" : Store.num(s.getMin()),
                    "maxScore", none ? "0" : Store.num(s.getMax()), "countTime", String.valueOf(s.getCount()));
        });
        srv.user("clm.user.task.exam.list", c -> {
            List<String> want = c.list("status");
            List<ExamTask> ts = exams(st, c.uid()).stream().filter(t -> want.isEmpty() || want.contains(examStatus(st, c.uid(), t))).toList();
            return c.page(ts, t -> examRow(st, c.uid(), t));
        });
        srv.user("clm.user.task.exam.get", c -> {
            long id = c.needLong("taskId");
            ExamTask t = st.find(exams(st, c.uid()), x -> x.id == id);
            if (t == null) throw bad("考试任务不存在");
            Map<String, Object> r = examRow(st, c.uid(), t);
            Attempt last = latest(st, c.uid(), t);
            Paper p = st.paper(t.paper);
            r.putAll(obj("paperId", p.id, "traceId", last == null ? 0 : last.id, "assignName", t.by, "markingStatus", last == null ? "" : last.marking,
                    "examTimeAll", String.valueOf(t.times), "isPassScore", last != null && "C".equals(last.marking) && last.score >= p.pass,
                    "score", last == null || last.finished == 0 || !"C".equals(last.marking) ? 0 : (int) Math.round(last.score)));
            return r;
        });
        srv.user("clm.user.exam.begin", c -> paper(st, c, begin(st, c, false), false));
        srv.user("clm.user.exam.beginAgain", c -> paper(st, c, begin(st, c, true), false));
        srv.user("clm.user.exam.save", c -> {
            Attempt a = openAttempt(st, c);
            a.ans.putAll(answers(c.str("answers")));
            return VOID;
        });
        srv.user("clm.user.exam.finish", c -> {
            Attempt a = openAttempt(st, c);
            a.ans.putAll(answers(c.str("answers")));
            close(st, a);
            return VOID;
        });
        srv.user("clm.user.exam.score.mark", c -> {
            long id = c.needLong("traceId");
            Attempt a = st.find(st.s.attempts, x -> x.id == id && x.finished > 0);
            if (a == null) throw err("60001002", "考试记录不存在");
            for (JsonElement e : array(c.str("answers"))) {
                var o = e.getAsJsonObject();
                String q = first(o, "questionId", "id", "itemId");
                if (!q.isEmpty() && o.has("score")) a.marks.put(q, o.get("score").getAsInt());
            }
            if (List.of("Y", "true").contains(c.str("isFinish"))) {
                Paper p = st.paper(st.examTask(a.task).paper);
                a.score = Store.objectiveScore(p, a) + a.marks.values().stream().mapToInt(Integer::intValue).sum();
                a.marking = "C";
                award(st, a);
            }
            return VOID;
        });
        srv.user("clm.user.exam.trace.detail.get", c -> {
            long id = c.needLong("traceId");
            Attempt a = st.find(st.s.attempts, x -> x.id == id && x.u == c.uid());
            if (a == null) throw err("60001002", "考试记录不存在");
            return paper(st, c, a, true);
        });

        // ---- learning projects and plans ----
        srv.user("clm.user.learnProject.list", c -> {
            List<String> want = c.list("status");
            return c.page(projects(st, c.uid()).stream().filter(p -> want.isEmpty() || want.contains(projectStatus(st, c.uid(), p))).toList(), p -> projectRow(st, c.uid(), p));
        });
        srv.user("clm.user.learnProject.detail", c -> {
            long id = c.needLong("projectId");
            Project p = st.find(projects(st, c.uid()), x -> x.id == id);
            if (p == null) throw bad("学习项目不存在");
            Map<String, Object> v = obj("name", p.name, "startDate", dt(p.t0), "deadlineDate", dt(p.t1), "taskDays", String.valueOf(days(p.t0, p.t1)));
            Map<String, Object> study = c.page(p.courses, cid -> {
                Course x = st.course(cid);
                return obj("resourceId", String.valueOf(x.id), "originType", x.o, "zbxCourseId", x.zbx, "name", x.name, "progress_rate", st.courseProgress(c.uid(), x),
                        "taskType", "course", "course_id", String.valueOf(x.id), "origin_type", x.o, "status", st.courseStatus(c.uid(), x), "taskDays", -1);
            });
            ExamTask e = st.examTask(p.exam);
            List<Object> exam = e == null ? List.of() : List.of(obj("taskId", e.id, "taskName", e.name, "examDuration", st.paper(e.paper).dur, "paperName", st.paper(e.paper).name,
                    "status", examStatus(st, c.uid(), e), "score", examScore(st, c.uid(), e)));
            return new Body(v).put("studyContent", obj("values", study)).put("examContent", obj("values", exam));
        });
        srv.user("clm.user.learn.plan.participate", c -> c.page(plans(st, c.uid(), false), j -> planRow(st, c, j)));
        srv.user("clm.user.learn.plan.achievement", c -> c.page(plans(st, c.uid(), true), j -> planRow(st, c, j)));

        // ---- footprints ----
        srv.user("clm.user.study.oneDay", c -> {
            long from = parseTime(c.str("startTime"), 0), to = parseTime(c.str("endTime"), Long.MAX_VALUE);
            TreeMap<String, List<Log>> byDay = new TreeMap<>(Comparator.reverseOrder());
            st.s.logs.stream().filter(l -> l.u == c.uid() && l.time >= from && l.time <= to).sorted(Comparator.comparingLong((Log l) -> -l.time))
                    .forEach(l -> byDay.computeIfAbsent(fmt(l.time, "yyyy-MM-dd"), k -> new ArrayList<>()).add(l));
            return c.page(new ArrayList<>(byDay.entrySet()), e -> obj("date", e.getKey(), "content", e.getValue().stream().map(l -> footRow(st, c, l)).toList()));
        });
        srv.user("clm.user.study.calendar", c -> {
            String month = c.str("startTime");
            if (month.length() < 7) throw bad("缺少参数 startTime");
            String ym = month.substring(0, 7);
            return st.s.logs.stream().filter(l -> l.u == c.uid() && fmt(l.time, "yyyy-MM").equals(ym)).map(l -> fmt(l.time, "dd")).distinct().sorted()
                    .map(d -> (Object) obj("time", d)).toList();
        });
        srv.user("clm.user.study.notstart", c -> enterprise(st, c, true));
        srv.user("clm.user.study.progressing", c -> enterprise(st, c, false));
    }

    // ---- study tasks ----
    static List<Task> tasks(Store st, long u) { return st.s.tasks.stream().filter(t -> t.users.contains(u)).toList(); }
    static int days(long t0, long t1) { return t1 == 0 ? -1 : (int) Math.max(1, Math.ceil((t1 - t0) / (double) DAY)); }

    private static Map<String, Object> taskRow(Store st, Call c, Task t) {
        String status = st.taskStatus(c.uid(), t);
        boolean courses = t.items.stream().anyMatch(i -> i.charAt(0) != 'P'), plans = t.items.stream().anyMatch(i -> i.charAt(0) == 'P');
        String fin = "C".equals(status) ? dt(t.finished.getOrDefault(c.uid(), c.now)) : "F".equals(status) ? dt(t.t1) : "";
        return obj("taskId", String.valueOf(t.id), "taskName", t.name, "taskType", courses && plans ? "mixed" : plans ? "plan" : "course",
                "remainDays", t.t1 == 0 ? "" : String.valueOf(Math.max(0, (long) Math.ceil((t.t1 - c.now) / (double) DAY))),
                "progressRate", st.taskProgress(c.uid(), t), "startDate", dt(t.t0), "endDate", dt(t.t1), "status", status, "finishDate", fin);
    }

    // ---- exams ----
    static List<ExamTask> exams(Store st, long u) { return st.s.examTasks.stream().filter(t -> t.users.contains(u)).toList(); }

    static Attempt latest(Store st, long u, ExamTask t) {
        List<Attempt> as = st.attempts(u, t.id);
        for (Attempt a : as) if (a.finished == 0 && System.currentTimeMillis() > Math.min(a.started + st.paper(t.paper).dur * Store.MIN, t.t1)) close(st, a);
        return as.isEmpty() ? null : as.get(as.size() - 1);
    }
    private static boolean passed(Store st, long u, ExamTask t) {
        int pass = st.paper(t.paper).pass;
        return st.attempts(u, t.id).stream().anyMatch(a -> a.finished > 0 && "C".equals(a.marking) && a.score >= pass);
    }
    static String examStatus(Store st, long u, ExamTask t) {
        latest(st, u, t);
        long now = System.currentTimeMillis();
        return passed(st, u, t) ? "C" : now < t.t0 ? "N" : now > t.t1 ? "F" : "I";
    }
    static int phase(Store st, long u, ExamTask t) {
        Attempt a = latest(st, u, t);
        long now = System.currentTimeMillis();
        if (now < t.t0) return t.t0 - now < DAY ? 15 : 10;
        if (a == null) return now > t.t1 ? 49 : 19;
        if (a.finished == 0) return 25;
        return "C".equals(a.marking) ? 40 : 35;
    }
    private static String examScore(Store st, long u, ExamTask t) {
        Attempt a = latest(st, u, t);
        return a == null || a.finished == 0 || !"C".equals(a.marking) ? "" : Store.num(a.score);
    }

    private static Map<String, Object> examRow(Store st, long u, ExamTask t) {
        Paper p = st.paper(t.paper);
        Attempt a = latest(st, u, t);
        String status = examStatus(st, u, t);
        String fin = a != null && a.finished > 0 ? fmt(a.finished, "yyyy-MM-dd HH:mm") : "F".equals(status) ? fmt(t.t1, "yyyy-MM-dd HH:mm") : "";
        return obj("taskId", t.id, "taskName", t.name, "paperName", p.name, "startDate", fmt(t.t0, "yyyy-MM-dd HH:mm"), "endDate", fmt(t.t1, "yyyy-MM-dd HH:mm"),
                "status", status, "examDuration", p.dur, "totalScore", String.valueOf(Store.total(p)), "passScore", String.valueOf(p.pass),
                "score", examScore(st, u, t), "phaseStatus", phase(st, u, t), "finishDate", fin,
                "examTimesRest", String.valueOf(Math.max(0, t.times - st.attempts(u, t.id).size())));
    }

    /** Opens or resumes the caller's attempt (begin / beginAgain). */
    private static Attempt begin(Store st, Call c, boolean again) {
        long ref = c.lng("refId", 0), paperId = c.lng("paperId", 0);
        ExamTask t = ref > 0 ? st.find(exams(st, c.uid()), x -> x.id == ref)
                : st.find(exams(st, c.uid()), x -> x.paper == paperId && c.now >= x.t0 && c.now <= x.t1);
        if (t == null) throw err("60001001", "考试不存在");
        Attempt last = latest(st, c.uid(), t);
        if (c.now < t.t0) throw err("60001001", "考试未开始");
        if (c.now > t.t1) throw err("60001001", "考试已结束");
        if (last != null && last.finished == 0) return last;
        if (st.attempts(c.uid(), t.id).size() >= t.times) throw err("60001001", "没有剩余考试次数");
        if (!again && last != null && passed(st, c.uid(), t)) throw err("60001001", "考试已通过");
        Attempt a = new Attempt(); a.id = st.id(); a.u = c.uid(); a.task = t.id; a.started = c.now;
        st.s.attempts.add(a);
        return a;
    }

    private static Attempt openAttempt(Store st, Call c) {
        long id = c.needLong("traceId");
        Attempt a = st.find(st.s.attempts, x -> x.id == id && x.u == c.uid());
        if (a != null) latest(st, c.uid(), st.examTask(a.task));
        if (a == null || a.finished > 0) throw err("60001002", "考试记录不存在或已交卷");
        return a;
    }

    /** Hands in an attempt: scores the objective questions and, without subjective ones, marks it. */
    static void close(Store st, Attempt a) {
        Paper p = st.paper(st.examTask(a.task).paper);
        a.finished = System.currentTimeMillis();
        a.score = Store.objectiveScore(p, a);
        a.marking = Store.hasSubjective(p) ? "" : "C";
        st.log(a.u, "ex_exam_task", a.task);
        award(st, a);
    }
    private static void award(Store st, Attempt a) {
        ExamTask t = st.examTask(a.task);
        if ("C".equals(a.marking) && a.score >= st.paper(t.paper).pass
                && st.attempts(a.u, t.id).stream().noneMatch(x -> x != a && "C".equals(x.marking) && x.score >= st.paper(t.paper).pass)) {
            st.user(a.u).points += 10;
        }
    }

    /** The paper of an attempt; with review, also the correct answers and per-question scores. */
    private static Map<String, Object> paper(Store st, Call c, Attempt a, boolean review) {
        ExamTask t = st.examTask(a.task);
        Paper p = st.paper(t.paper);
        List<Object> qs = new ArrayList<>(), saved = new ArrayList<>();
        for (Question q : p.questions) {
            List<Object> opts = new ArrayList<>();
            for (int i = 0; i < q.options.size(); i++) opts.add(obj("key", String.valueOf((char) ('A' + i)), "value", q.options.get(i)));
            String mine = a.ans.getOrDefault(String.valueOf(q.id), "");
            Map<String, Object> r = obj("id", q.id, "type", q.type, "title", q.title, "score", q.score, "options", opts, "userAnswer", mine);
            int got = Store.subjective(q) ? a.marks.getOrDefault(String.valueOf(q.id), 0) : Store.correct(q, mine) ? q.score : 0;
            if (review) {
                r.put("correctAnswer", q.answer);
                r.put("correctAnswers", Store.subjective(q) ? List.of() : "Fill".equals(q.type) ? List.of(q.answer) : Store.norm(q.type, q.answer).chars().mapToObj(ch -> String.valueOf((char) ch)).toList());
                r.put("userScore", got);
            }
            qs.add(r);
            if (!mine.isEmpty()) saved.add(obj("questionId", q.id, "answer", mine, "score", review ? got : 0));
        }
        long left = Math.max(0, (a.started + p.dur * Store.MIN - c.now) / 1000);
        Map<String, Object> r = obj("traceId", a.id, "paperId", p.id, "paperName", p.name, "taskId", t.id, "examDuration", p.dur, "leftTime", left,
                "totalScore", Store.total(p), "passScore", p.pass, "questions", qs, "userAnswers", saved,
                "examPass", "C".equals(a.marking) && a.score >= p.pass);
        if (review) r.putAll(obj("score", Store.num(a.score), "markingStatus", a.marking, "isPassScore", "C".equals(a.marking) && a.score >= p.pass));
        return r;
    }

    private static Iterable<JsonElement> array(String json) {
        if (json.isEmpty()) return List.of();
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonArray()) return e.getAsJsonArray();
        throw bad("answers 格式错误");
    }
    private static String first(com.google.gson.JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) {
            JsonElement v = o.get(k);
            if (v.isJsonArray()) { StringBuilder b = new StringBuilder(); v.getAsJsonArray().forEach(x -> b.append(x.getAsString())); return b.toString(); }
            return v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }
        return "";
    }
    /** answers: [{questionId, answer}] (also id/itemId and userAnswer/answerContent), or {qid: answer}. */
    private static Map<String, String> answers(String json) {
        Map<String, String> out = new LinkedHashMap<>();
        if (json.isEmpty()) return out;
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonObject()) { e.getAsJsonObject().entrySet().forEach(en -> out.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString())); return out; }
        for (JsonElement x : array(json)) {
            var o = x.getAsJsonObject();
            String q = first(o, "questionId", "id", "itemId");
            if (!q.isEmpty()) out.put(q, first(o, "answer", "userAnswer", "answerContent", "content"));
        }
        return out;
    }

    // ---- projects and plans ----
    static List<Project> projects(Store st, long u) { return st.s.projects.stream().filter(p -> p.users.contains(u)).toList(); }
    static String projectStatus(Store st, long u, Project p) { return st.windowStatus(p.t0, p.t1, st.projectProgress(u, p)); }
    private static Map<String, Object> projectRow(Store st, long u, Project p) {
        return obj("projectId", String.valueOf(p.id), "name", p.name, "startDate", dt(p.t0), "endDate", dt(p.t1), "deadlineDate", dt(p.t1),
                "taskDays", days(p.t0, p.t1), "progress_rate", st.projectProgress(u, p), "status", projectStatus(st, u, p), "taskType", "learn_project",
                "task_id", String.valueOf(p.id), "taskNumber", p.courses.size() + (p.exam > 0 ? 1 : 0));
    }
    private static List<PlanJoin> plans(Store st, long u, boolean done) {
        return st.s.planJoins.stream().filter(j -> j.u == u && (st.planProgress(u, st.plan(j.p)) >= 100) == done)
                .sorted(Comparator.comparingLong((PlanJoin j) -> -j.time)).toList();
    }
    private static Map<String, Object> planRow(Store st, Call c, PlanJoin j) {
        Plan p = st.plan(j.p);
        int pr = st.planProgress(c.uid(), p);
        return obj("planId", p.id, "planName", p.name, "originType", p.o, "imgPath", c.img("p" + p.id), "progress_rate", pr, "progress", pr,
                "resourceCount", st.planCourses(p).size(), "startDate", dt(j.time), "endDate", "", "finishDate", pr >= 100 ? dt(j.time) : "", "status", Store.statusOf(pr));
    }

    // ---- footprints and the enterprise view ----
    private static long parseTime(String s, long def) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"}) {
            try { if (s.length() >= f.length() - 2) return new java.text.SimpleDateFormat(f).parse(s).getTime(); } catch (java.text.ParseException ignored) { }
        }
        return def;
    }

    private static Map<String, Object> footRow(Store st, Call c, Log l) {
        long u = c.uid();
        String day = dt(l.time);
        Map<String, Object> r = obj("taskType", l.k, "task_id", String.valueOf(l.r), "course_id", "", "origin_type", "", "zbxCourseId", "", "time", fmt(l.time, "dd"));
        switch (l.k) {
            case "tsk_task" -> { Task t = st.task(l.r); r.putAll(obj("name", t.name, "startDate", t.t0 == 0 ? day : dt(t.t0), "endDate", t.t1 == 0 ? day : dt(t.t1),
                    "taskDays", days(t.t0, t.t1), "progress_rate", st.taskProgress(u, t), "status", st.taskStatus(u, t))); }
            case "ex_exam_task" -> { ExamTask t = st.examTask(l.r); r.putAll(obj("name", t.name, "startDate", dt(t.t0), "endDate", dt(t.t1),
                    "taskDays", days(t.t0, t.t1), "progress_rate", examScore(st, u, t).isEmpty() ? 0 : (int) Double.parseDouble(examScore(st, u, t)), "status", examStatus(st, u, t))); }
            case "learn_project" -> { Project p = st.project(l.r); r.putAll(obj("name", p.name, "startDate", dt(p.t0), "endDate", dt(p.t1),
                    "taskDays", days(p.t0, p.t1), "progress_rate", st.projectProgress(u, p), "status", projectStatus(st, u, p))); }
            case "train_task" -> { Training t = st.training(l.r); r.putAll(obj("name", t.name, "startDate", dt(t.t0), "endDate", dt(t.t1),
                    "taskDays", days(t.t0, t.t1), "progress_rate", t.signedAt.containsKey(u) ? 100 : 0, "status", TrainingApi.status(t, u))); }
            case "plan" -> { Plan p = st.plan(l.r); int pr = st.planProgress(u, p); r.putAll(obj("name", p.name, "course_id", String.valueOf(p.id), "origin_type", p.o,
                    "startDate", day, "endDate", day, "taskDays", -1, "progress_rate", pr, "status", Store.statusOf(pr))); }
            default -> { Course x = st.course(l.r); r.putAll(obj("name", x.name, "course_id", String.valueOf(x.id), "origin_type", x.o, "zbxCourseId", x.zbx,
                    "startDate", day, "endDate", day, "taskDays", -1, "progress_rate", st.courseProgress(u, x), "status", st.courseStatus(u, x))); }
        }
        return r;
    }

    /** The caller's timed tasks of four kinds that start later (notStarted) or run now, grouped by days left. */
    private static List<Object> enterprise(Store st, Call c, boolean notStarted) {
        long u = c.uid(), now = c.now;
        List<Object[]> rows = new ArrayList<>(); // {t0, t1, row}
        for (Task t : tasks(st, u)) rows.add(new Object[]{t.t0, t.t1, obj("taskId", String.valueOf(t.id), "name", t.name, "taskType", "tsk_task", "progress_rate", st.taskProgress(u, t))});
        for (ExamTask t : exams(st, u)) rows.add(new Object[]{t.t0, t.t1, obj("taskId", String.valueOf(t.id), "name", t.name, "taskType", "ex_exam_task", "progress_rate", "C".equals(examStatus(st, u, t)) ? 100 : 0)});
        for (Project p : projects(st, u)) rows.add(new Object[]{p.t0, p.t1, obj("taskId", String.valueOf(p.id), "name", p.name, "taskType", "learn_project", "progress_rate", st.projectProgress(u, p))});
        for (Training t : st.s.trainings) if (t.users.contains(u)) rows.add(new Object[]{t.t0, t.t1, obj("taskId", String.valueOf(t.id), "name", t.name, "taskType", "train_task", "progress_rate", t.signedAt.containsKey(u) ? 100 : 0)});
        TreeMap<Integer, ArrayList<Object>> groups = new TreeMap<>();
        for (Object[] r : rows) {
            long t0 = (long) r[0], t1 = (long) r[1];
            if (t1 == 0 || t1 < now || (t0 > now) != notStarted) continue;
            @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) r[2];
            row.put("time_zone", String.valueOf(Math.max(1, (t1 - Math.max(t0, 0)) / Store.HOUR)));
            groups.computeIfAbsent((int) Math.ceil((t1 - now) / (double) DAY), k -> new ArrayList<>()).add(row);
        }
        List<Object> out = new ArrayList<>();
        groups.forEach((d, list) -> out.add(obj("days", d, "content", list)));
        return out;
    }
}
