/*
 * Fixes the configurator's info type to BaseWebActivity and adds no behavior of its own.
 */
package web.hybrid;

import pl.BaseWebActivity;

public class BasicHybridWebConfigurator extends HybridWebConfigurator<BaseWebActivity> {
}
