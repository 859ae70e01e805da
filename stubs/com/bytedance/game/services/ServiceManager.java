package com.bytedance.game.services;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * Stand-in for the game library's service manager: one instance of each @Service class of a
 * package, found by its type.
 */
public class ServiceManager {
    private final Map<IServiceType, AbstractService> services = new LinkedHashMap<>();

    public ServiceManager(String basePackage) {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Service.class));
        try {
            for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
                AbstractService service = (AbstractService) Class.forName(candidate.getBeanClassName())
                        .getDeclaredConstructor().newInstance();
                services.put(service.getType(), service);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the services of " + basePackage, e);
        }
    }

    public AbstractService getService(IServiceType type) {
        return services.get(type);
    }

    public void stop() throws Exception {
        for (AbstractService service : services.values()) {
            service.stop();
        }
    }
}
