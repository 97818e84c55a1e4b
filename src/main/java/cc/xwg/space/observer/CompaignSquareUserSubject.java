/*
 * Broadcasts square list events to subscribers. Each public method walks the inherited
 * userDataObservers collection and calls the same-named CompaignSquareObserver method on every
 * element that implements that interface, so a change made in one place reaches everything that
 * subscribed. A single instance is created on the first getInstance call and holds the observer
 * collection for the whole process, so subscribers and callers must both go through getInstance.
 * When the collection is null the methods return without notifying anyone, and the varargs
 * notifyObserver override is empty.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.CompaignSquareInfo;

import java.util.Iterator;

public class CompaignSquareUserSubject extends BSubject<CompaignSquareObserver> {
    /**
     * Set on the first getInstance call and returned unchanged on every later call.
     */
    private static CompaignSquareUserSubject instance;

    public static CompaignSquareUserSubject getInstance() {
        if (instance == null) {
            instance = new CompaignSquareUserSubject();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to reach the subject and its observer
     * collection.
     */
    private CompaignSquareUserSubject() {
    }

    /**
     * A null collection skips the broadcast; null elements fail the instanceof test below and are
     * skipped as well.
     */
    public void deleteSquare(CompaignSquareInfo square) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                // The collection is typed to CompaignSquareObserver, but this test still filters
                // out null elements and anything added through a raw reference.
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).deleteSquare(square);
                }
            }

        }
    }

    public void addSquare(CompaignSquareInfo compaignInfo) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).addSquare(compaignInfo);
                }
            }

        }
    }

    public void modifySquare(CompaignSquareInfo compaignInfo) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).modifySquare(compaignInfo);
                }
            }

        }
    }

    /**
     * Both values are passed through as given, with no range check here, so each observer has to
     * cope with a position outside its list.
     */
    public void refreshSquare(int issueId, int position) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).refreshSquare(issueId, position);
                }
            }
        }
    }

    public void refreshData(int type) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).refreshData(type);
                }
            }
        }
    }

    /**
     * The first argument arrives in the observer's issueId parameter, and all five values keep the
     * same order.
     */
    public void clickComment(int commentIssueId, String title, int position, String content, CompaignSquareInfo compaignInfo) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).clickComment(commentIssueId, title, position, content, compaignInfo);
                }
            }
        }
    }

    public void modifySquareBanner(String bannerUrl) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).modifySquareBanner(bannerUrl);
                }
            }
        }
    }

    /**
     * The value named id here is delivered to the observer's parameter named type.
     */
    public void clickItem(int position, int id, CompaignSquareInfo square) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).clickItem(position, id, square);
                }
            }
        }
    }

    /**
     * The second argument, named issueId here, is received by observers as position, so callers
     * and implementers must agree on which value it carries.
     */
    public void downloadSquareCode(CompaignSquareInfo square, int issueId) {
        if (userDataObservers != null) {
            Iterator<CompaignSquareObserver> it = userDataObservers.iterator();
            while (it.hasNext()) {
                BObserver o = it.next();
                if (o instanceof CompaignSquareObserver) {
                    ((CompaignSquareObserver) o).downloadSquareCode(square, issueId);
                }
            }
        }
    }

    /**
     * Left empty, so calling this with any arguments notifies nobody; broadcasting happens only
     * through the typed methods above.
     */
    @Override
    public void notifyObserver(Object... arg) {
    }
}
