// Part of the stand-in for the app's HTTP server (stubs/server/): the points shop — banners, goods,
// exchange checks, orders (stock and balances change) and exchange records.
package stubserver;

import stubserver.ReplacementServer.Call;
import stubserver.Store.*;

import java.util.*;

import static stubserver.ReplacementServer.*;
import static stubserver.Store.fmt;
import static stubserver.Store.num;

/**
 * Registers the shop calls on the server as lambdas over the shared Store from srv.store, so every
 * call reads and changes the same seed lists. Listing and detail calls build maps with obj and
 * page them through c.page. Image links come from c.img, keyed by product id and picture number.
 * Ordering goes through check, which tests the quantity, the stock, the per-user limit counted
 * from orders in state 0, and the balance. It then picks credits (0) or points (1); a product with
 * pay 2 takes credits when they cover the cost and points otherwise. saveOrder then checks the
 * delivery fields, deducts the total from the chosen balance and the quantity from stock, and
 * appends the order.
 */
final class ShopApi {
    private ShopApi() {}

    static void register(ReplacementServer srv) {
        Store st = srv.store;
        srv.user("clm.product.queryHomePage", c -> {
            List<Object> out = new ArrayList<>();
            int n = 0;
            for (ShopBanner b : st.s.shopBanners)
                out.add(obj("image", c.img("sb" + (++n)), "imgUrl", c.img("sb" + n), "url", b.p > 0 ? c.base + "files/page/product.html?id=" + b.p : "javascript:viod(0)"));
            return out;
        });
        srv.user("clm.product.findProduct", c -> {
            int pay = c.intv("payType", -1);
            return c.page(st.s.products.stream().filter(p -> pay < 0 || p.pay == pay || p.pay == 2).toList(), p -> obj("id", String.valueOf(p.id), "name", p.name,
                    "image", c.img("g" + p.id + "_1"), "productImg", c.img("g" + p.id + "_1"), "price", num(p.price), "marketPrice", num(p.market),
                    "payType", p.pay, "stock", p.stock, "exchangeCount", exchanged(st, 0, p.id)));
        });
        srv.user("clm.product.details", c -> {
            Product p = product(st, c.lng("id", -1));
            List<Object> imgs = new ArrayList<>();
            for (int i = 1; i <= p.imgs; i++) imgs.add(obj("imagePath", c.img("g" + p.id + "_" + i)));
            return obj("id", String.valueOf(p.id), "name", p.name, "payType", p.pay, "price", num(p.price), "marketPrice", num(p.market), "address", p.addr,
                    "exchangeRestrictions", remaining(st, c.uid(), p), "stock", p.stock, "productImage", imgs, "productSpecifications", pairs(p.specs),
                    "productDetails", List.of(obj("name", "商品名称", "value", p.name), obj("name", "市场价", "value", num(p.market) + "元")),
                    "inviteAddress", p.pickups.stream().map(a -> (Object) obj("address", a, "addressType", 0)).toList());
        });
        srv.user("clm.product.judge", c -> {
            Product p = product(st, c.lng("id", -1));
            check(st, c, p);
            return VOID;
        });
        srv.user("clm.product.saveOrder", c -> {
            Product p = product(st, c.lng("id", -1));
            int pay = check(st, c, p), n = c.intv("productNumber", 1);
            String site = c.str("site", "0");
            if (site.equals("0") && (c.str("address").isEmpty() || c.str("consignee").isEmpty() || c.str("phone").isEmpty())) throw bad("请填写完整的收货信息");
            if (site.equals("1") && p.addr == 0 || site.equals("0") && p.addr == 1) throw bad("该商品不支持此领取方式");
            Order o = new Order();
            o.id = st.id(); o.u = c.uid(); o.p = p.id; o.n = n; o.pay = pay; o.site = site; o.time = c.now; o.total = p.price * n;
            o.consignee = c.str("consignee"); o.phone = c.str("phone"); o.address = c.str("address");
            if (pay == 0) c.user.credits -= (int) o.total; else c.user.points -= (int) o.total;
            p.stock -= n;
            st.s.orders.add(o);
            return obj("id", String.valueOf(o.id), "orderDetail1", List.of(orderLine(c, o, p)));
        });
        srv.user("clm.product.findOrderDetails", c -> {
            long id = c.lng("orderId", -1);
            Order o = st.find(st.s.orders, x -> x.id == id && x.u == c.uid());
            if (o == null) throw err("40001001", "订单不存在");
            Product p = st.product(o.p);
            return obj("id", String.valueOf(p.id), "orderId", String.valueOf(o.id), "payType", o.pay, "orderState", o.state, "address", o.site,
                    "orderDetail1", List.of(orderLine(c, o, p)), "productSpecifications", pairs(p.specs),
                    "shippingAddress", o.site.equals("0") ? List.of(obj("address", o.address, "consignee", o.consignee, "userName", o.consignee, "phone", o.phone, "addressType", 1)) : List.of(),
                    "inviteAddress", o.site.equals("1") ? p.pickups.stream().map(a -> (Object) obj("address", a, "addressType", 0)).toList() : List.of());
        });
        srv.user("clm.product.queryOrder", c -> {
            String state = c.str("orderState");
            return c.page(orders(st, c.uid()).stream().filter(o -> state.isEmpty() || state.equals(String.valueOf(o.state))).toList(), o -> orderRow(st, c, o));
        });
        srv.user("clm.product.queryForRecord", c -> orders(st, c.uid()).stream().filter(o -> o.state == 0).map(o -> {
            Map<String, Object> r = orderRow(st, c, o);
            r.put("时间", fmt(o.time, "yyyy年MM月"));
            return (Object) r;
        }).toList());
        srv.user("clm.product.findIntegralAndScore", c -> obj("score", c.user.points, "credits", c.user.credits));
    }

    private static Product product(Store st, long id) {
        Product p = st.product(id);
        if (p == null) throw err("40001001", "商品不存在");
        return p;
    }
    static List<Order> orders(Store st, long u) { return st.s.orders.stream().filter(o -> o.u == u).sorted(Comparator.comparingLong((Order o) -> -o.time)).toList(); }
    /** Quantity of a product exchanged in successful orders (u 0 = by everyone). */
    private static int exchanged(Store st, long u, long pid) {
        return st.s.orders.stream().filter(o -> o.p == pid && o.state == 0 && (u == 0 || o.u == u)).mapToInt(o -> o.n).sum();
    }
    private static int remaining(Store st, long u, Product p) { return Math.max(0, Math.min(p.limit - exchanged(st, u, p.id), p.stock)); }

    /** Checks stock, limit and balance; answers the balance that pays (0 credits, 1 points). */
    private static int check(Store st, Call c, Product p) {
        int n = c.intv("productNumber", 1);
        if (n < 1) throw err("40001002", "超出可兑换数量");
        if (p.stock < n) throw err("40001002", "库存不足");
        if (p.limit - exchanged(st, c.uid(), p.id) < n) throw err("40001002", "超出可兑换数量");
        double cost = p.price * n;
        int pay = p.pay == 2 ? (c.user.credits >= cost ? 0 : 1) : p.pay;
        if (pay == 0 && c.user.credits < cost) throw err("40001003", "学分不足");
        if (pay == 1 && c.user.points < cost) throw err("40001003", "积分不足");
        return pay;
    }

    private static List<Object> pairs(Map<String, String> m) {
        List<Object> out = new ArrayList<>();
        m.forEach((k, v) -> out.add(obj("name", k, "value", v)));
        return out;
    }
    private static Map<String, Object> orderLine(Call c, Order o, Product p) {
        return obj("id", String.valueOf(o.id), "productImg", c.img("g" + p.id + "_1"), "productName", p.name, "productNumber", String.valueOf(o.n), "totalPrice", num(o.total));
    }
    private static Map<String, Object> orderRow(Store st, Call c, Order o) {
        Product p = st.product(o.p);
        return obj("id", String.valueOf(o.id), "orderState", o.state, "address", o.site, "productId", String.valueOf(p.id), "productName", p.name,
                "productImg", c.img("g" + p.id + "_1"), "totalPrice", num(o.total), "productNumber", String.valueOf(o.n), "payType", o.pay,
                "createTime", fmt(o.time, "yyyy-MM-dd HH:mm"), "exchangeTime", fmt(o.time, "yyyy-MM-dd HH:mm"));
    }
}
