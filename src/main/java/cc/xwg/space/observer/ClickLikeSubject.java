/*
 * Singleton that passes a like or unlike state to registered ClickLikeObserver entries.
 */
package cc.xwg.space.observer;

public class ClickLikeSubject extends BSubject<ClickLikeObserver>{
    public static ClickLikeSubject getInstance()
    {
        return Holder.baseManagerSubject;
    }

    /**
     * A call with a single boolean resolves to this overload, since exact matches win over the
     * varargs one; a null observer list makes it do nothing.
     */
    public void notifyObserver(boolean isLike)
    {
        if (userDataObservers != null)
        {
            for (BObserver o : userDataObservers)
            {
                if (o instanceof ClickLikeObserver)
                {
                    ((ClickLikeObserver) o).onClickLike(isLike);
                }
            }

        }
    }

    private static class Holder {
        static final ClickLikeSubject baseManagerSubject = new ClickLikeSubject();
    }

    @Override
    public void notifyObserver(Object... arg) {
    }
}
