package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the replacement of the app's backend: a directed relation between two users, kept in the
 * order it was made (who follows whom, who blacklisted whom).
 */
class Pairs {

    static class Pair {
        String from;
        String to;
        long time;
    }

    final List<Pair> list = new ArrayList<>();

    boolean has(String from, String to) {
        return find(from, to) != null;
    }

    /** Adds the pair unless it stands already; whether it was added. */
    boolean add(String from, String to, long time) {
        if (has(from, to)) {
            return false;
        }
        Pair p = new Pair();
        p.from = from;
        p.to = to;
        p.time = time;
        list.add(p);
        return true;
    }

    void remove(String from, String to) {
        list.remove(find(from, to));
    }

    private Pair find(String from, String to) {
        for (Pair p : list) {
            if (p.from.equals(from) && p.to.equals(to)) {
                return p;
            }
        }
        return null;
    }
}
