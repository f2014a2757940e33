/*
 * Where an EGS unit is onboarded: ZATCA's developer portal, its simulation or production.
 */
package nb.zatca.zatcalib;

public enum ZatcaRegType {
    Developer, Simulation, Production
}
