// Stand-in for the default-params message builder.
package com.google.android.gms.internal.measurement;

public class DefaultParamsBuilder {
    public boolean isBuilt;
    public Object instance = new DefaultParams();

    /**
     * Always copies; protobuf-lite builders copy only once built.
     */
    public void copyOnWrite() {
        instance = new DefaultParams((DefaultParams) instance);
    }

    public DefaultParamsBuilder addParam(ParamBuilder param) {
        ((DefaultParams) instance).params.add(param);
        return this;
    }

    public Object build() {
        isBuilt = true;
        return instance;
    }
}
