// Stand-in for Custom Player Models' Player: a player and the model definition given to them, if any.
package com.tom.cpm.shared.config;

import com.tom.cpm.shared.definition.ModelDefinition;

public class Player {
    private final ModelDefinition definition;

    public Player(ModelDefinition definition) {
        this.definition = definition;
    }

    public ModelDefinition getModelDefinition() {
        return definition;
    }
}
