// Part of the stand-in for the app's HTTP server (stubs/server/): offline trainings — lists,
// detail, enrolment, sign-in, summaries and reports, and the lecturer/manager lists.
package stubserver;

import stubserver.ReplacementServer.Call;
import stubserver.Store.*;

import java.util.*;

import static stubserver.ReplacementServer.*;
import static stubserver.Store.dt;

final class TrainingApi {
    private TrainingApi() {}

    static void register(ReplacementServer srv) {
        Store st = srv.store;
        srv.user("clm.offine.user.search", c -> {
            String want = c.str("status");
            boolean manage = "M".equals(c.str("role"));
            List<Training> ts = st.s.trainings.stream().filter(t -> manage ? manages(c.user, t) : t.users.contains(c.uid()))
                    .filter(t -> want.isEmpty() || want.equals(status(t, c.uid())))
                    .sorted(Comparator.comparingLong((Training t) -> -t.t0)).toList();
            return c.page(ts, t -> listRow(st, c, t));
        });
        srv.user("clm.offine.get", c -> {
            Training t = mine(st, c);
            boolean enrolled = t.enrolledAt.containsKey(c.uid());
            return obj("taskId", t.id, "id", t.id, "name", t.name, "logoURL", c.img("tr" + t.id), "teacherUserId", t.teacher,
                    "teacherUserName", st.user(t.teacher).name, "courseTitle", t.title,
                    "signupStartTime", dt(t.su0), "signupEndTime", dt(t.su1), "signBeforStartTime", dt(t.si0), "signBeforEndTime", dt(t.si1),
                    "signBeforTime", t.signedAt.containsKey(c.uid()) ? dt(t.signedAt.get(c.uid())) : "", "startTime", dt(t.t0), "endTime", dt(t.t1),
                    "courseAddress", t.addr, "courseTarget", t.target, "courseOutline", t.outline, "courseDesc", t.desc,
                    "signUpStatus", enrolled ? "Y" : "N", "status", status(t, c.uid()),
                    "afterSummary", summary(st, t, c.uid(), 1) != null ? "Y" : "N", "afterReport", summary(st, t, c.uid(), 2) != null ? "Y" : "N",
                    "signUpCount", t.enrolledAt.size(), "signCount", t.signedAt.size(), "isTeacher", t.teacher == c.uid() ? "Y" : "N");
        });
        srv.user("clm.offine.user.sign", c -> {
            Training t = mine(st, c);
            if (t.enrolledAt.containsKey(c.uid())) throw err("30001001", "您已报名");
            if (c.now < t.su0 || c.now > t.su1) throw err("30001002", "不在报名时间内");
            t.enrolledAt.put(c.uid(), c.now);
            return VOID;
        });
        srv.user("clm.offine.user.signupBefor", c -> {
            Training t = mine(st, c);
            if (!t.enrolledAt.containsKey(c.uid())) throw err("30001003", "请先报名");
            if (t.signedAt.containsKey(c.uid())) throw err("30001005", "您已签到");
            if (c.now < t.si0 || c.now > t.si1) throw err("30001004", "不在签到时间内");
            t.signedAt.put(c.uid(), c.now);
            st.log(c.uid(), "train_task", t.id);
            return VOID;
        });

        // summaries (type 1) and reports (type 2)
        srv.user("clm.offine.getShareSumary.list", c -> {
            long task = c.needLong("taskId");
            int type = c.intv("summarytype", 1);
            return c.page(st.s.summaries.stream().filter(x -> x.task == task && x.type == type && "Y".equals(x.share))
                    .sorted(Comparator.comparingLong((Summary x) -> -x.time)).toList(), x -> summaryRow(st, x));
        });
        srv.user("clm.offine.getShareSumary", c -> {
            long id = c.needLong("id");
            Summary x = st.find(st.s.summaries, y -> y.id == id && ("Y".equals(y.share) || y.u == c.uid()));
            if (x == null) throw bad("总结不存在");
            return summaryRow(st, x);
        });
        srv.user("clm.offine.Summary.search", c -> {
            Summary x = summary(st, mine(st, c), c.uid(), c.intv("summarytype", 1));
            return x == null ? VOID : obj("id", x.id, "content", x.content, "isShare", x.share, "createTime", dt(x.time));
        });
        srv.user("clm.offine.Summary.summaryShare", c -> {
            Training t = mine(st, c);
            String content = c.str("content");
            if (content.isEmpty()) throw bad("内容不能为空");
            int type = c.intv("summarytype", 1);
            Summary x = summary(st, t, c.uid(), type);
            if (x == null) { x = new Summary(); x.id = st.id(); x.task = t.id; x.u = c.uid(); x.type = type; st.s.summaries.add(x); }
            x.content = content;
            x.share = "Y".equals(c.str("isShare")) ? "Y" : "N";
            x.time = c.now;
            return VOID;
        });
        srv.user("clm.offine.Summary.delete", c -> {
            long id = c.needLong("id");
            if (!st.s.summaries.removeIf(x -> x.id == id && x.u == c.uid())) throw bad("总结不存在");
            return VOID;
        });

        // lecturer and manager lists
        srv.user("clm.offine.signUp.list", c -> people(st, c, false, true));
        srv.user("clm.offine.sign.list", c -> people(st, c, true, true));
        srv.user("clm.offine.trainTaskUser.list", c -> people(st, c, false, false));
        srv.user("clm.offine.signUser.list", c -> people(st, c, true, false));
        srv.user("clm.offine.urgeSing", c -> {
            Training t = managed(st, c);
            List<Long> ids = c.ids("userIds");
            if (ids.isEmpty()) throw bad("请选择学员");
            for (long u : ids) if (t.users.contains(u) && !t.enrolledAt.containsKey(u)) t.reminded.put(u, c.now);
            return VOID;
        });
        srv.user("clm.offine.proxySignupBefor", c -> {
            Training t = managed(st, c);
            List<Long> ids = c.ids("userIds");
            if (ids.isEmpty()) throw bad("请选择学员");
            for (long u : ids) {
                if (!t.users.contains(u)) throw bad("学员不在本培训中");
                t.enrolledAt.putIfAbsent(u, c.now);
                t.signedAt.putIfAbsent(u, c.now);
            }
            return VOID;
        });
    }

    /** I until the training ends; then C for those who signed in, F for the others. */
    static String status(Training t, long u) {
        return System.currentTimeMillis() < t.t1 ? "I" : t.signedAt.containsKey(u) ? "C" : "F";
    }
    private static boolean manages(User u, Training t) { return t.teacher == u.id || u.admin || u.superAdmin; }

    private static Training mine(Store st, Call c) {
        long id = c.needLong("taskId");
        Training t = st.training(id);
        if (t == null || !t.users.contains(c.uid()) && !manages(c.user, t)) throw bad("培训任务不存在");
        return t;
    }
    private static Training managed(Store st, Call c) {
        Training t = mine(st, c);
        if (!manages(c.user, t)) throw bad("您不是该培训的讲师或管理员");
        return t;
    }
    private static Summary summary(Store st, Training t, long u, int type) {
        return st.find(st.s.summaries, x -> x.task == t.id && x.u == u && x.type == type);
    }

    private static Map<String, Object> listRow(Store st, Call c, Training t) {
        return obj("id", t.id, "taskId", t.id, "name", t.name, "courseTitle", t.title, "logoURL", c.img("tr" + t.id), "teacherUserName", st.user(t.teacher).name,
                "courseAddress", t.addr, "startTime", dt(t.t0), "endTime", dt(t.t1), "signupStartTime", dt(t.su0), "signupEndTime", dt(t.su1),
                "signUpStatus", t.enrolledAt.containsKey(c.uid()) ? "Y" : "N", "status", status(t, c.uid()));
    }
    private static Map<String, Object> summaryRow(Store st, Summary x) {
        User u = st.user(x.u);
        String title = u.name + "的" + (x.type == 1 ? "培训总结" : "培训报告");
        return obj("id", x.id, "name", title, "title", title, "content", x.content, "userName", u.name, "createTime", dt(x.time), "createDate", dt(x.time));
    }

    /** Enrolled or signed-in users (onlyYes), or every assigned user with that flag (status Y|N filters). */
    private static Map<String, Object> people(Store st, Call c, boolean signIn, boolean onlyYes) {
        Training t = mine(st, c);
        Map<Long, Long> marks = signIn ? t.signedAt : t.enrolledAt;
        String want = c.str("status");
        List<Long> ids = onlyYes ? new ArrayList<>(marks.keySet())
                : t.users.stream().filter(u -> u != t.teacher && (want.isEmpty() || want.equals(marks.containsKey(u) ? "Y" : "N"))).toList();
        return c.page(ids, id -> {
            User u = st.user(id);
            return obj("userId", u.id, "fullName", u.name, "departmentName", u.dept, "photoPath", c.photo(u),
                    "time", marks.containsKey(id) ? dt(marks.get(id)) : "", "status", marks.containsKey(id) ? "Y" : "N");
        });
    }
}
