package pay;

/**
 * A payment order handed to a {@link PayStrategy}: Alipay's signed order string
 * ({@code AlipayRequest}) or WeChat's prepay fields ({@code H5PayRequest}).
 */
public interface PayRequest {
}
