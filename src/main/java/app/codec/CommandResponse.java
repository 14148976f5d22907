package app.codec;

/** What CommandFactory.createResponse would return; it never returns one. */
public interface CommandResponse {
}
