package com.dalralix.coreutils.journal;

import java.util.HashMap;

public class Journal {
    /**
     * Static, so setConfigurations on any Journal replaces the configurations for every instance.
     */
    private static final ConfigurationManager sConfigurationManager = new ConfigurationManager();
    private Configuration mConfiguration;

    public Journal(Class<?> logSource) {
        String fullName = logSource.getCanonicalName();
        // Parented when a task starts, so a getter whose field is null asks the nearest package
        // configuration set, or the default.
        mConfiguration = new Configuration(fullName);
    }

    public Journal(Object logSource) {
        this(logSource.getClass());
    }

    public Configuration getConfiguration() {
        return mConfiguration;
    }

    public void setConfigurations(HashMap<ConfigDomain, Configuration> configurations) {
        sConfigurationManager.setConfigurations(configurations);
    }

    public JournalPage startTask(String name) {
        return new JournalPage(sConfigurationManager.getConfiguration(mConfiguration), name);
    }
}
