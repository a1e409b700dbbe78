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
        // Has no parent, so any getter whose field is null throws.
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
        return new JournalPage(mConfiguration, name);
    }
}
