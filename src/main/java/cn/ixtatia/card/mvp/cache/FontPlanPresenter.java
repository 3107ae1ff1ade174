package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.FontPlanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding font plans: three fixed plans first, with the requested plans appended after
 * them.
 */
public class FontPlanPresenter {

    private static FontPlanPresenter instance = null;

    DataCallback<List<FontPlanBean>> callback;

    /**
     * Shared list handed to callers by reference; refresh clears and refills it in place.
     */
    List<FontPlanBean> plans = new ArrayList<>();

    public List<FontPlanBean> getPlans() {
        return plans;
    }

    private void requestFont() {

        FontPlanSubscriber subscriber = new FontPlanSubscriber( this );
        HxCardRequest.getFont( subscriber );
    }

    private void addDefaultPlans() {

        // Default plans are added in the order LOCAL, FZLTXHJW, FZLHJW, and that is the order shown.
        plans.add( new FontPlanBean( FontPlanBean.LOCAL) );
        plans.add( new FontPlanBean( FontPlanBean.FZLTXHJW) );
        plans.add( new FontPlanBean( FontPlanBean.FZLHJW) );

        if( callback != null )
            callback.onSuccess( plans );
    }

    private FontPlanPresenter() {}

    public static FontPlanPresenter getInstance( DataCallback<List<FontPlanBean>> callback ) {

        if( instance == null ) {
            instance = new FontPlanPresenter();
        }
        instance.setCallback( callback );

        return instance;
    }

    public void refresh() {

        // Clearing first keeps the defaults from being added again on each refresh; each reply
        // replaces the requested plans that an earlier reply added.
        plans.clear();
        addDefaultPlans();
        requestFont();
    }

    public void setCallback( DataCallback<List<FontPlanBean>> callback ) {
        this.callback = callback;
    }
}
