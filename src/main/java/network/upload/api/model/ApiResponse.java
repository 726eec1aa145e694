package network.upload.api.model;

/**
 * The image host's answer: what it made is in data.
 */
public class ApiResponse<T> {
    public T data;
}
