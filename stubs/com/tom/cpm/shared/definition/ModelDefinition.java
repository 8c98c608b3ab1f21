// Stand-in for Custom Player Models' ModelDefinition: whether the custom model renders.
package com.tom.cpm.shared.definition;

public class ModelDefinition {
    private final boolean render;

    public ModelDefinition(boolean render) {
        this.render = render;
    }

    public boolean doRender() {
        return render;
    }
}
