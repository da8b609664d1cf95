/*
 * Spring Velocity view that builds its template context with Velocity Tools 2. For each render it
 * creates a new ViewToolManager and merges every toolbox configuration listed in the
 * comma-separated toolbox config location. It then returns a tool context for the request and
 * response holding the model entries.
 */
package com.lorsalor.base.web.view.velocity.tool;

import com.lorsalor.base.exception.SystemException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.context.Context;
import org.apache.velocity.tools.config.ConfigurationUtils;
import org.apache.velocity.tools.config.FactoryConfiguration;
import org.apache.velocity.tools.view.ViewToolContext;
import org.apache.velocity.tools.view.ViewToolManager;
import org.springframework.web.servlet.view.velocity.VelocityToolboxView;

/**
 * velocity-tools2 専用のViewクラス。
 */
public class VelocityToolbox2View extends VelocityToolboxView {

    /*
     * (非 Javadoc)
     *
     * @see
     * org.springframework.web.servlet.view.velocity.VelocityToolboxView#createVelocityContext
     * (java.util.Map, javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected Context createVelocityContext(Map<String, Object> model, HttpServletRequest request,
            HttpServletResponse response) {

        // A new manager is built on each render, so the configuration files are located and merged
        // again for every request.
        ViewToolManager velocityToolManager = new ViewToolManager(getServletContext(), false, true);
        velocityToolManager.setVelocityEngine(getVelocityEngine());
        velocityToolManager.configure(this.getFactoryConfiguration());

        ViewToolContext velocityContext = velocityToolManager.createContext(request, response);
        velocityContext.putAll(model);

        return velocityContext;
    }

    /* カンマ区切りで指定された各設定を読み込み、一つの設定に結合する */
    private FactoryConfiguration getFactoryConfiguration() {
        // Locations are split on commas and each is trimmed, so "a.xml, b.xml" yields the two
        // entries "a.xml" and "b.xml".
        String[] configLocations = this.getToolboxConfigLocation().split(",");
        FactoryConfiguration config = new FactoryConfiguration();
        for (String configLocation : configLocations) {
            configLocation = configLocation.trim();
            FactoryConfiguration fc = ConfigurationUtils.find(configLocation);
            // A location that ConfigurationUtils.find cannot resolve stops the render with a
            // SystemException naming that location, rather than continuing with fewer tools.
            if (fc == null) {
                throw new SystemException("VelocityTools configuration not found :"
                        + configLocation);
            }
            config.addConfiguration(fc);
        }
        return config;
    }

}
