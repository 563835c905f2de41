package backend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement of the app's backend: Dogecoin wallets (DogeCoinApi: open a wallet,
 * which comes with a gift of coins, my wallet and another user's, balance, tips from one user to
 * another, tip count, transactions, the ranking of who tipped me, the wallet's description). The
 * coins are kept here only; nothing reaches a real chain. Code 2 means "no wallet", as the app reads it.
 */
class DogeCoinRoutes {

    /** Coins a new wallet is given (the app's "已赠送您10个狗币"). */
    static final double GIFT = 10;
    static final String NO_WALLET = "您还没有开通狗币钱包";
    static final String NO_WALLET_OTHER = "该用户暂时还没开通狗狗币账号!";

    static class Wallet {
        String address;
        String desc;
        double balance;
    }

    /** A movement of coins; from is null for the gift of a new wallet. */
    static class Transfer {
        String from;
        String to;
        double amount;
        long time;
    }

    static class Wallets {
        final Map<String, Wallet> byUser = new LinkedHashMap<>();
        final List<Transfer> transfers = new ArrayList<>();
    }

    static void register(Router r, final Store s) {
        final Wallets w = s.module(Wallets.class, Wallets::new);
        final String v1 = "/api/v1/user/dogecoin";

        r.post(Router.SHOP, v1, c -> {
            Store.User u = UserRoutes.profile(c.user());
            if (w.byUser.containsKey(u.uuid)) {
                throw new ApiError(2007, "您已开通狗币钱包");
            }
            Wallet wallet = new Wallet();
            // The address is only the letter D followed by a store id. It is not a Base58Check
            // address derived from a key, as Dogecoin addresses are, so no real Dogecoin node or
            // wallet would accept it.
            wallet.address = "D" + s.newId();
            w.byUser.put(u.uuid, wallet);
            transfer(s, w, null, u.uuid, GIFT);
            return null;
        });

        r.get(Router.SHOP, v1, c -> walletJson(wallet(w, c.user().uuid, NO_WALLET)));
        r.get(Router.SHOP, v1 + "/{uuid}", c -> {
            c.user();
            return walletJson(wallet(w, UserRoutes.user(s, c.param("uuid")).uuid, NO_WALLET_OTHER));
        });

        r.put(Router.SHOP, v1 + "/setting", c -> {
            wallet(w, c.user().uuid, NO_WALLET).desc = Json.str(c.json(), "desc");
            return null;
        });

        r.get(Router.SHOP, v1 + "/balance", c -> Json.obj("balance", wallet(w, c.user().uuid, NO_WALLET).balance));

        r.post(Router.SHOP, v1 + "/reward", c -> {
            Store.User u = c.user();
            Wallet mine = wallet(w, u.uuid, NO_WALLET);
            String to = UserRoutes.user(s, Json.str(c.json(), "to_user_uuid")).uuid;
            wallet(w, to, NO_WALLET_OTHER);
            double amount = MissionState.round2(Json.num(c.json(), "amount", 0));
            if (amount <= 0) {
                throw new ApiError(2009, "打赏金额必须大于0");
            }
            if (amount > mine.balance) {
                throw new ApiError(2006, "狗币余额不足");
            }
            transfer(s, w, u.uuid, to, amount);
            return null;
        });

        r.get(Router.SHOP, v1 + "/reward/count", c -> {
            String me = c.user().uuid;
            int count = 0;
            for (Transfer t : w.transfers) {
                count += t.from != null && t.to.equals(me) ? 1 : 0;
            }
            return Json.obj("reward_count", count);
        });

        r.get(Router.SHOP, v1 + "/transaction", c -> {
            String me = c.user().uuid;
            JsonArray a = new JsonArray();
            for (int i = w.transfers.size() - 1; i >= 0; i--) {
                Transfer t = w.transfers.get(i);
                if (me.equals(t.from) || me.equals(t.to)) {
                    a.add(Json.obj("time", t.time / 1000, "value", me.equals(t.from) ? -t.amount : t.amount));
                }
            }
            return a;
        });

        r.get(Router.SHOP, v1 + "/ranking", c -> {
            String me = c.user().uuid;
            Map<String, Double> totals = new LinkedHashMap<>();
            for (Transfer t : w.transfers) {
                if (t.from != null && t.to.equals(me)) {
                    totals.put(t.from, totals.getOrDefault(t.from, 0.0) + t.amount);
                }
            }
            List<Map.Entry<String, Double>> list = new ArrayList<>(totals.entrySet());
            list.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Double> e : MissionState.slice(list, c.queryLong("offset", 0), c.queryLong("limit", 10))) {
                Store.User u = s.user(e.getKey());
                a.add(Json.obj("name", u.name, "image", u.image, "reward_dogecoin_amount", e.getValue()));
            }
            return a;
        });
    }

    /** The user's wallet; code 2 with the message when they have none. */
    private static Wallet wallet(Wallets w, String uuid, String message) {
        Wallet wallet = w.byUser.get(uuid);
        if (wallet == null) {
            throw new ApiError(2, message);
        }
        return wallet;
    }

    private static Object walletJson(Wallet wallet) {
        return Json.obj("pub_key", wallet.address, "desc", wallet.desc);
    }

    private static void transfer(Store s, Wallets w, String from, String to, double amount) {
        if (from != null) {
            w.byUser.get(from).balance = MissionState.round2(w.byUser.get(from).balance - amount);
        }
        w.byUser.get(to).balance = MissionState.round2(w.byUser.get(to).balance + amount);
        Transfer t = new Transfer();
        t.from = from;
        t.to = to;
        t.amount = amount;
        t.time = s.now();
        w.transfers.add(t);
    }
}
