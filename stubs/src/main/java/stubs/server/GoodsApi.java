package stubs.server;

/**
 * Endpoints of the backend stand-in for this area (filled in by its issue).
 */
class GoodsApi implements BackendServer.Api {
    @Override
    public void register(BackendServer server) {
    }
}
