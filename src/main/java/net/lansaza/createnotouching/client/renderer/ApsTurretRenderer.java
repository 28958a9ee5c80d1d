/*
 * A deprecated class with no members that cannot be instantiated.
 */
package net.lansaza.createnotouching.client.renderer;

@Deprecated
final class ApsTurretRenderer {
    private ApsTurretRenderer() {}
}
