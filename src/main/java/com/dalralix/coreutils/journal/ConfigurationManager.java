package com.dalralix.coreutils.journal;

import android.util.Log;

import com.dalralix.coreutils.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ConfigurationManager {
    private Configuration mDefaultConfiguration = new Configuration();
    private HashMap<ConfigDomain, Configuration> mConfigurations;

    /**
     * Parents the configuration to the nearest PACKAGE entry above its dotted name, else to the
     * default. For "a.b.C" it tries "a.b", then "a"; the full name and single-segment names are
     * never looked up.
     */
    private void assignBestParentConfiguration(ConfigDomain domain, Configuration configuration) {
        // first find parent package
        List<String> domainParts = new ArrayList<>(Arrays.asList(domain.getName().split("\\.")));
        List<String> parentPackageDomainParts = new ArrayList<>();

        while (mConfigurations != null && domainParts.size() > 1) { // keep higher than 1 to keep a useful name
            // get elements minus last
            domainParts.remove(domainParts.size()-1);

            // test if this is a useful name
            String parentDomainName = StringUtilities.join(domainParts,".");
            ConfigDomain parentDomain = new ConfigDomain(ConfigDomain.DomainType.PACKAGE, parentDomainName);
            Configuration parentConfiguration = mConfigurations.get(parentDomain);
            if (parentConfiguration != null) {
                // we found a configuration for this package
                configuration.setParent(parentConfiguration);

                // done searching
                return;
            }
        }

        // no parent packages found
        // parent to default
        configuration.setParent(mDefaultConfiguration);
    }

    /**
     * The configuration set for the class of the given one, else the given one parented as the
     * set configurations are.
     */
    Configuration getConfiguration(Configuration configuration) {
        ConfigDomain domain = new ConfigDomain(ConfigDomain.DomainType.CLASS, configuration.getName());
        Configuration setConfiguration = mConfigurations == null ? null : mConfigurations.get(domain);
        if (setConfiguration != null) return setConfiguration;
        assignBestParentConfiguration(domain, configuration);
        return configuration;
    }

    public void setConfigurations(HashMap<ConfigDomain, Configuration> configurations) {
        // The map is stored before the null check, so a null map is kept and no parents are
        // assigned.
        mConfigurations = configurations;

        // handle null
        if (configurations == null) {
            Log.w(ConfigurationManager.class.getName(), "null configurations set");
            return;
        }

        // assign parents
        for (Map.Entry<ConfigDomain, Configuration> entry : configurations.entrySet()) {
            // Parents are set on the map's own values, so a child reads later changes made to its
            // package entry.
            assignBestParentConfiguration(entry.getKey(), entry.getValue());
        }
    }
}
