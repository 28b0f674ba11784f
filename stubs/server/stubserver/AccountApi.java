// Part of the stand-in for the app's HTTP server (stubs/server/): login, account, profile,
// portrait, contacts, rankings and the small system calls (modules, feedback, version, push).
package stubserver;

import stubserver.ReplacementServer.Call;
import stubserver.Store.User;

import java.util.*;

import static stubserver.ReplacementServer.*;

final class AccountApi {
    private AccountApi() {}

    static void register(ReplacementServer srv) {
        Store st = srv.store;
        srv.pub("clm.system.login", c -> {
            String account = c.need("account"), password = c.need("password");
            User u = st.byAccount(account);
            if (u == null || !u.password.equals(password)) throw err("11001001", "用户名或密码错误");
            u.lastLogin = c.now;
            Store.Company cmp = st.company(u.cmp);
            return obj("userId", u.id, "token", srv.newToken(u.id), "cmpId", u.cmp, "cmpName", cmp.name, "fullName", u.name, "account", u.account, "sign", u.sign,
                    "logoUrl", c.img("cmp" + u.cmp), "photoPath", c.photo(u), "mobilePhone", u.phone,
                    "expUser", u.exp, "adminUser", u.admin, "superAdmin", u.superAdmin);
        });
        srv.pub("clm.system.logout", c -> { st.tokens.remove(c.str("token")); return VOID; });
        srv.user("clm.system.login.log.create", c -> {
            st.loginLogs.add(obj("userId", c.uid(), "time", c.now, "terminalType", c.str("terminalType"), "terminalPlatform", c.str("terminalPlatform"), "terminalOs", c.str("terminalOs")));
            return VOID;
        });
        srv.user("clm.authority.user.getUserAuthority", c ->
                obj("isCanDrag", c.user.drag, "userIdentity", c.user.identity, "companyAuthority", c.user.authority));
        srv.user("clm.company.info.get", c -> obj("industry", st.company(c.user.cmp).industry));
        srv.user("clm.user.info.get", c -> info(c, c.user));
        srv.user("clm.company.module.list", c -> {
            List<Object> out = new ArrayList<>();
            for (String m : st.company(c.user.cmp).modules.split(",")) out.add(obj("moduleType", m.split(":")[0], "status", m.split(":")[1]));
            return out;
        });

        // forgot password: send, check, retrieve
        srv.pub("clm.user.verifycode.send", c -> {
            String account = c.need("account");
            if (st.byAccount(account) == null) throw err("11002002", "该账号未注册");
            srv.newCode(account);
            return VOID;
        });
        srv.pub("clm.user.account.verifycode.check", c -> {
            String account = c.need("account");
            checkCode(st, account, c.str("verifyCode"));
            st.resetAllowed.put(account, c.now + 10 * Store.MIN);
            return VOID;
        });
        srv.pub("clm.user.password.retrieve", c -> {
            String account = c.need("account"), password = c.need("password");
            Long until = st.resetAllowed.get(account);
            User u = st.byAccount(account);
            if (until == null || until < c.now || u == null) throw err("11002001", "验证码错误或已过期");
            u.password = password;
            st.resetAllowed.remove(account);
            return VOID;
        });
        // phone binding
        srv.pub("clm.user.phone.verifycode.send", c -> {
            String phone = c.need("phone");
            User other = st.find(st.s.users, u -> phone.equals(u.phone));
            if (other != null && (c.user == null || other.id != c.user.id)) throw err("11002003", "该手机号已被绑定");
            srv.newCode(phone);
            return VOID;
        });
        srv.user("clm.user.phone.bind", c -> {
            String phone = c.need("newPhone");
            checkCode(st, phone, c.str("verifyCode"));
            User other = st.find(st.s.users, u -> phone.equals(u.phone));
            if (other != null && other.id != c.user.id) throw err("11002003", "该手机号已被绑定");
            c.user.phone = phone;
            return VOID;
        });
        srv.user("clm.user.property.update", c -> {
            String value = c.str("value");
            User u = c.user;
            switch (c.need("propertyName")) {
                case "photoId" -> {
                    Store.Upload up = st.uploads.get(c.lng("value", -1));
                    if (up == null) throw bad("图片不存在");
                    u.photo = "files/upload/" + value + "." + up.ext;
                }
                case "sign" -> u.sign = value;
                case "email" -> u.email = value;
                case "jobName" -> u.job = value;
                case "name", "fullName" -> { if (value.isEmpty()) throw bad("姓名不能为空"); u.name = value; }
                default -> throw bad("不支持修改该属性");
            }
            return VOID;
        });
        srv.user("clm.user.password.update", c -> {
            if (!c.user.password.equals(c.str("password"))) throw err("11002004", "原密码错误");
            c.user.password = c.need("newPassword");
            return VOID;
        });

        // portrait
        srv.user("clm.user.portrait.get", c -> portrait(st, c.user.portrait));
        srv.user("clm.user.portrait.list", c -> portrait(st, List.of()));
        srv.user("clm.user.portrait.save", c -> {
            List<Long> ids = c.ids("itemIds");
            if (ids.isEmpty()) throw bad("请至少选择一项");
            for (long id : ids) if (st.s.portrait.stream().noneMatch(d -> d.opts.containsKey(String.valueOf(id)))) throw bad("选项不存在");
            c.user.portrait = new ArrayList<>(ids);
            c.user.portraitDone = "1";
            return VOID;
        });

        srv.user("clm.user.list", c -> {
            boolean admins = c.str("isShowAdmin").equals("1");
            List<Object> out = new ArrayList<>();
            for (User u : st.s.users)
                if (u.cmp == c.user.cmp && u.id != c.user.id && (admins || !(u.admin || u.superAdmin)))
                    out.add(obj("id", u.id, "fullName", u.name, "photoPath", c.photo(u), "departmentName", u.dept, "jobName", u.job, "mobilePhone", u.phone));
            return out;
        });

        // rankings: the caller's row, and the top list
        srv.user("clm.user.school.ranking", c -> mine(c, "totalTime"));
        srv.user("clm.user.score.ranking", c -> mine(c, "score"));
        srv.user("clm.user.credits.ranking", c -> mine(c, "credits"));
        srv.user("clm.user.period.ranking", c -> c.page(ranked(c, "totalTime"), r -> r));
        srv.user("clm.user.ranking.search", c -> c.page(ranked(c, "score"), r -> r));
        srv.user("clm.user.ranking.credits", c -> c.page(ranked(c, "credits"), r -> r));

        // system
        srv.pub("clm.system.feedback.create", c -> {
            String content = c.str("content");
            if (content.isEmpty()) throw bad("反馈内容不能为空");
            if (content.length() > 300) throw bad("反馈内容不能超过300字");
            st.feedbacks.add(obj("userId", c.uid(), "content", content, "appVersion", c.str("appVersion"), "osType", c.str("osType"),
                    "osVersion", c.str("osVersion"), "phoneInfo", c.str("phoneInfo"), "isp", c.str("isp"), "time", c.now));
            return VOID;
        });
        srv.pub("clm.system.version.checkUpdate", c -> {
            Store.Version v = st.s.version;
            if (c.intv("fixId", 0) >= v.code) return VOID;
            return obj("versionCode", v.code, "versionName", v.name, "downloadUrl", c.url("files/apk/app-" + v.code + ".apk"),
                    "description", v.desc, "forceUpdate", v.force);
        });
        srv.user("clm.app.client.create", c -> {
            c.user.pushUserId = c.str("pushUserId");
            c.user.pushChannelId = c.str("pushChannelId");
            return VOID;
        });
        srv.user("clm.user.access.create", c -> {
            st.accessLogs.add(obj("userId", c.uid(), "accessData", c.str("accessData"), "time", c.now));
            return VOID;
        });
    }

    static Map<String, Object> info(Call c, User u) {
        Store.Company cmp = c.st.company(u.cmp);
        return obj("userId", u.id, "name", u.name, "fullName", u.name, "account", u.account, "email", u.email, "sign", u.sign,
                "jobName", u.job, "bindPhone", u.phone, "mobilePhone", u.phone, "departmentName", u.dept, "photoPath", c.photo(u),
                "casId", "cas-" + u.id, "orgPortraitCategory", u.portraitDone, "adminUser", u.admin, "superAdmin", u.superAdmin,
                "expUser", u.exp, "cmpId", u.cmp, "cmpName", cmp.name, "userIdentity", u.identity, "companyAuthority", u.authority);
    }

    private static void checkCode(Store st, String key, String code) {
        Store.Code x = st.codes.get(key);
        if (x == null || x.expires < System.currentTimeMillis() || !x.code.equals(code)) throw err("11002001", "验证码错误或已过期");
        st.codes.remove(key);
    }

    /** Portrait dimensions with the given options marked selected. */
    private static Map<String, Object> portrait(Store st, List<Long> chosen) {
        List<Object> cats = new ArrayList<>();
        for (Store.Dim d : st.s.portrait) {
            List<Object> opts = new ArrayList<>();
            d.opts.forEach((id, name) -> opts.add(obj("id", Long.parseLong(id), "name", name, "selected", chosen.contains(Long.parseLong(id)))));
            cats.add(obj("id", d.id, "name", d.name, "multiple", d.multi, "items", opts));
        }
        return obj("list", cats);
    }

    private static long figure(User u, String kind) {
        return switch (kind) { case "score" -> u.points; case "credits" -> u.credits; default -> u.seconds / 60; };
    }

    /** The company's users ranked by study minutes, points or credits; only that figure is filled. */
    static List<Map<String, Object>> ranked(Call c, String kind) {
        List<User> us = new ArrayList<>(c.st.s.users.stream().filter(u -> u.cmp == c.user.cmp).toList());
        us.sort(Comparator.comparingLong((User u) -> -figure(u, kind)).thenComparingLong(u -> u.id));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < us.size(); i++) {
            User u = us.get(i);
            Map<String, Object> row = obj("order", i + 1, "userId", u.id, "name", u.name, "departmentName", u.dept, "photoId", c.photo(u),
                    "totalTime", "", "score", "", "credits", "");
            row.put(kind, String.valueOf(figure(u, kind)));
            out.add(row);
        }
        return out;
    }

    private static Map<String, Object> mine(Call c, String kind) {
        List<Object> row = new ArrayList<>();
        for (Map<String, Object> r : ranked(c, kind)) if (r.get("userId").equals(c.user.id)) row.add(r);
        return obj("pageNo", 1, "pageSize", 1, "totalCount", 1, "pageCount", 1, "hasNext", false, "nextPage", 1, "result", row);
    }
}
