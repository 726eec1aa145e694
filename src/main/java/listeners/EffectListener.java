package listeners;

import models.FilterPreset;

/**
 * Told when a preset of the filter list is tapped.
 */
public interface EffectListener {
    void onEffectSelected(FilterPreset preset, int position);
}
