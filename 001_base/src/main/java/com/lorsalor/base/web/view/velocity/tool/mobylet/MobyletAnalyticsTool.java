/*
 * A Velocity tool that lets templates send Google Analytics tracking: a template calls accountId
 * with an account ID and then track on the Tracker it gets back. The disabled flag decides which
 * Tracker accountId returns, either the shared no-op tracker or a new tracker that sends through
 * mobylet's AnalyticsExecutor. Tracking is also skipped when MobyletFactory reports the carrier as
 * OTHER, and track returns false in both skipped cases.
 */
package com.lorsalor.base.web.view.velocity.tool.mobylet;

import org.apache.velocity.tools.config.DefaultKey;
import org.apache.velocity.tools.config.ValidScope;
import org.mobylet.core.Carrier;
import org.mobylet.core.MobyletFactory;
import org.mobylet.core.analytics.AnalyticsExecutor;
import org.mobylet.core.util.SingletonUtils;

/**
 * Google Analyticsへのトラッキングを行うVelocityToolです。
 *
 */
@DefaultKey("analytics")
@ValidScope("application")
public class MobyletAnalyticsTool {

    /**
     * Defaults to false, so tracking is on unless setDisabled(true) is called. It is read only
     * when accountId builds a tracker, so a tracker made earlier keeps its behaviour.
     */
    private boolean disabled = false;

    /**
     * トラックの有効無効を設定します。<br />
     * 無効化(disabled=true)とすると、{@link Tracker#track()}実施時に何もしなくなり<br />
     * Google Analyticsへのアクセスが行われないようになります。
     *
     * @param disabled 無効化する場合にはtrueを指定します。
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * トラックの無効化が行われているかを取得します。
     *
     * @return 無効化されている場合はtrueを返します。
     */
    public boolean getDisabled() {
        return this.disabled;
    }

    /**
     * トラックの有効化が行われているかを取得します。
     *
     * @return 有効化されている場合はtrueを返します。
     */
    public boolean getEnabled() {
        return !this.disabled;
    }

    /**
     * 指定されたアカウントIDでトラックを行うトラッカーを返します。
     *
     * @param id トラックを行う際のアカウントID
     * @return トラッカーを返します。
     */
    public Tracker accountId(String id) {
        // A disabled tool returns the shared no-op tracker, so no AnalyticsExecutor is looked up.
        if (this.disabled) {
            return NoProcessTracker.INSTANCE;
        }
        return new AnalyticsExecutorTracker(id);
    }

    /**
     * 実際にトラックを行うトラッカーのインターフェースです。
     *
     */
    public interface Tracker {
        /**
         * トラックを実行します。
         *
         * @return キャリアが「その他」またはトラック無効の場合には false を返します。
         */
        public boolean track();
    }

    /**
     * トラック無効時にトラックを行わないためのトラッカー実装です。
     *
     */
    public static class NoProcessTracker implements Tracker {
        /**
         * A single shared instance is enough because the no-op tracker holds no state.
         */
        private static final Tracker INSTANCE = new NoProcessTracker();

        private NoProcessTracker() {
            // do nothing
        }
        public boolean track() {
            return false;
        }
    };

    /**
     * 実際にトラックを行うトラッカーの実装です。
     *
     */
    public static class AnalyticsExecutorTracker implements Tracker {
        private AnalyticsExecutor analyticsExecutor;
        private String accountId;

        private AnalyticsExecutorTracker(String accountId) {
            this.accountId = accountId;
            // The executor is fetched from SingletonUtils once, when the tracker is built.
            this.analyticsExecutor = SingletonUtils.get(AnalyticsExecutor.class);
        }
        /**
         * {@inheritDoc}
         */
        public boolean track() {
            if (isNotTrackStatus()) {
                return false;
            }
            analyticsExecutor.execute(this.accountId);
            return true;
        }

        private static boolean isNotTrackStatus() {
            // This is checked on every track call, so the same tracker sends or skips depending on
            // the carrier reported at that moment.
            return MobyletFactory.getInstance().getCarrier() == Carrier.OTHER;
        }
    };
}
