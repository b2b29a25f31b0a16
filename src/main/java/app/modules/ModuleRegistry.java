/*
 * Serves as one object behind several callback, factory and policy interfaces; its lifecycle and
 * event callbacks are empty and apply returns its input unchanged. selectModule prefers a local
 * module version over a remote one, get builds a schedule config with an entry per priority,
 * create wraps a container provider, and onFailure logs install failures. The static instance is
 * created lazily by CommonModuleInitializer under the class lock.
 */
package app.modules;

import client.ClientState;

import core.Clock;
import core.ProviderHolder;
import core.SharedComponent;

import datatypes.Priority;

import di.Container;
import di.Factory;

import dynamic.VersionPolicy;
import dynamic.VersionSource;

import events.Event;

import failures.FailureListener;

import legacy.ViewControllerLegacy;

import listeners.Callback;

import providers.Provider;

import scheduling.ConfigValue;
import scheduling.Constraint;
import scheduling.ScheduleConfig;

import selection.ModuleChoice;

import transforms.Transform;

import view.ViewControllerApi30;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ModuleRegistry implements Callback, Transform, Factory, FailureListener, Provider, VersionPolicy
{
    public static ModuleRegistry instance;
    
    public ModuleRegistry() {
    }
    
    /**
     * Picks the view controller by platform level: API 30 and newer use ViewControllerApi30, older
     * ones ViewControllerLegacy.
     */
    public ModuleRegistry(View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            new ViewControllerApi30(view);
            return;
        }
        new ViewControllerLegacy(view);
    }
    
    @Override
    public final void onStart() {
    }
    
    @Override
    public final Object apply(final Object value) {
        return value;
    }
    
    @Override
    public final boolean isEnabled() {
        return false;
    }
    
    @Override
    public final void onStateChanged(final ClientState state) {
    }
    
    @Override
    public final ModuleChoice selectModule(final Context context, final String moduleId, final VersionSource versions) {
        final ModuleChoice choice = new ModuleChoice();
        final int localVersion = versions.getLocalVersion(context, moduleId);
        choice.localVersion = localVersion;
        if (localVersion != 0) {
            choice.selection = -1;
        }
        else {
            final int remoteVersion = versions.getRemoteVersion(context, moduleId, true);
            choice.remoteVersion = remoteVersion;
            if (remoteVersion != 0) {
                choice.selection = 1;
            }
        }
        return choice;
    }
    
    @Override
    public final void onEvent(final Event event, final String name) {
    }
    
    @Override
    public final void onStop() {
    }
    
    @Override
    public final Object get() {
        final Clock clock = new Clock(8);
        // Every Priority constant needs an entry. The map ends with DEFAULT, HIGHEST and VERY_LOW,
        // so if Priority defines any other constant, the size check below throws
        // IllegalStateException.
        final HashMap configs = new HashMap<>();
        final Priority defaultPriority = Priority.DEFAULT;
        final Set flags = Collections.EMPTY_SET;
        if (flags != null) {
            configs.put(defaultPriority, new ConfigValue(30000L, 86400000L, flags));
            final Priority highest = Priority.HIGHEST;
            if (flags != null) {
                configs.put(highest, new ConfigValue(1000L, 86400000L, flags));
                final Priority veryLow = Priority.VERY_LOW;
                if (flags != null) {
                    // Only VERY_LOW carries constraints, requiring an unmetered network and an
                    // idle device; the other two entries use the empty set.
                    final Constraint[] constraints = { Constraint.NETWORK_UNMETERED, Constraint.DEVICE_IDLE };
                    final Set idleUnmeteredFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(constraints)));
                    if (idleUnmeteredFlags != null) {
                        configs.put(veryLow, new ConfigValue(86400000L, 86400000L, idleUnmeteredFlags));
                        if (configs.keySet().size() < Priority.values().length) {
                            throw new IllegalStateException("Not all priorities have been configured");
                        }
                        return new ScheduleConfig(clock, configs);
                    }
                    throw new NullPointerException("Null flags");
                }
                else {
                    throw new NullPointerException("Null flags");
                }
            }
            else {
                throw new NullPointerException("Null flags");
            }
        }
        else {
            throw new NullPointerException("Null flags");
        }
    }
    
    @Override
    public final Object create(final Container container) {
        // Wraps what the container returns for SharedComponent in a new ProviderHolder on every
        // call.
        return new ProviderHolder(container.getProvider(SharedComponent.class));
    }
    
    @Override
    public final void onFailure(final Exception ex) {
        // Failures are only logged; nothing is retried or rethrown.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", ex);
    }
}
