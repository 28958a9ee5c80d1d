// Stand-in for Forge 47's net.minecraftforge.client.event.RenderLevelStageEvent: only what this mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Fired after each stage of drawing the level. */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public enum Stage {
        AFTER_ENTITIES, AFTER_BLOCK_ENTITIES, AFTER_PARTICLES
    }
}
