/*
 * Header lines, in the order VehicleHeaderFactory picks from the guaranteed flag.
 */
package garnofen.core.vo.vehicleheader

data class VehicleHeaderVO(val title: String, val subtitle: String)
