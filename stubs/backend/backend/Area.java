/* Stand-in backend (test scope): one area's endpoints. Each area of the app adds its own class and
 * registers its routes in StandInServer.AREAS. */
package backend;

public interface Area {
    void register(StandInServer server);
}
