/*
 * Annotation processor for classes annotated with NativePlugin: each such class supplies a group
 * name, and each of its members annotated with PluginAction adds the key "group_action" mapped to
 * the class's qualified name. processActionAnno validates while collecting and throws
 * IllegalArgumentException on an empty group or action name, on a repeated group unless every
 * declaration of it allows multiples, and on any repeated group_action key. process then generates
 * a public final class implementing IPluginFinder with a static map filled in a static block, a
 * findPlugin lookup, and a string constant encoding each group's allowMulti flag. Package and base
 * name come from PluginActionContainer, with the finderSuffix option appended when present.
 */
package com.dradenor.compiler;

import com.dradenor.annotation.IPluginFinder;
import com.dradenor.annotation.NativePlugin;
import com.dradenor.annotation.PluginAction;
import com.dradenor.annotation.PluginActionContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

import javapoet.ClassName;
import javapoet.CodeBlock;
import javapoet.FieldSpec;
import javapoet.JavaFile;
import javapoet.MethodSpec;
import javapoet.ParameterizedTypeName;
import javapoet.TypeSpec;

/**
 * 注解处理器
 */
public class PluginProcessor extends AbstractProcessor {

    /**
     * Name of the generated constant that holds the encoded allowMulti flags.
     */
    private static final String KEY_ALLOW_MULTI_STR = "ALLOW_MULTI_STR";

    /**
     * Replaced in init by the option value, which is null when the option is not passed.
     */
    private String finderSuffix = "";
    private Messager messager;

    /**
     * 设置文件类名的后缀
     */
    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        finderSuffix = processingEnv.getOptions().get("finderSuffix");
        messager = processingEnv.getMessager();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> types = new HashSet<>();
        types.add(NativePlugin.class.getCanonicalName());
        return types;
    }

    /**
     * 添加方法
     * @param actionCaches
     * @param roundEnv
     */
    private void processActionAnno(Map<String, String> actionCaches, Map<String,Boolean> allowMultiMap, RoundEnvironment roundEnv) {
        Set<? extends Element> allElements = roundEnv.getElementsAnnotatedWith(NativePlugin.class);
        if (allElements != null) {
            // Records the allowMulti flag of the first class seen for each group; local to this
            // call, so duplicate groups are detected only within one round.
            Map<String, Boolean> groupCache = new HashMap<>();
            for (Element element : allElements) {
                if (element.getKind() == ElementKind.CLASS && element instanceof TypeElement) {
                    String className = ((TypeElement) element).getQualifiedName().toString();
                    String groupName = element.getAnnotation(NativePlugin.class).name();
                    boolean allowMulti = element.getAnnotation(NativePlugin.class).allowMulti();
                    // Written before validation; for an accepted repeated group every declaration
                    // is true, so the stored flag is true.
                    allowMultiMap.put(groupName,allowMulti);
                    messager.printMessage(Diagnostic.Kind.OTHER, "Plugin processor groupName '" + groupName + "', '" + allowMulti + "' in class of " + className);
                    if("".equals(groupName)){
                        throw new IllegalArgumentException("PluginProcessor:NativePlugin name attribute must be not null, in class of " + className);
                    }

                    if (!groupCache.containsKey(groupName)) {
                        groupCache.put(groupName, allowMulti);
                    } else {
                        // A repeat is accepted only when both the first declaration and this one
                        // allow multiples: A(true) then B(true) passes, but A(false) then B(true),
                        // or A(true) then B(false), throws.
                        if (!allowMulti || (groupCache.containsKey(groupName) && !groupCache.get(groupName))) {
                            throw new IllegalArgumentException("Group name '" + groupName + "' isn't allow defined multi times! in class of " + className);
                        }
                    }

                    List<? extends Element> elements = element.getEnclosedElements();
                    for (Element methodElement : elements) {
                        // Constructors and initializers are also executable elements; only those
                        // carrying PluginAction are used.
                        if (methodElement instanceof ExecutableElement) {
                            PluginAction action = ((ExecutableElement) methodElement).getAnnotation(PluginAction.class);
                            if (action != null) {
                                if("".equals(action.name())){
                                    throw new IllegalArgumentException("PluginProcessor:PluginAction name attribute must be not null;" + className + ":" + methodElement.getSimpleName().toString());
                                }
                                String actionName = action.name();
                                // Example: group "camera" and action "open" give key
                                // "camera_open".
                                String actionKey = groupName + "_" + actionName;
                                // Unlike groups, a repeated key always throws, so classes sharing
                                // an allowMulti group must use different action names.
                                if(actionCaches.containsKey(actionKey)){
                                    throw new IllegalArgumentException("Action name '" + actionKey + "' isn't allow defined multi times! in class of " + className);
                                }else{
                                    actionCaches.put(actionKey, className);
                                    messager.printMessage(Diagnostic.Kind.OTHER, "PluginProcessor: add map entity: " + groupName + "_" + actionName + " :" + className);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        Map<String, String> actionCaches = new HashMap<>();
        Map<String,Boolean> allowMultiMap = new HashMap<>();
        processActionAnno(actionCaches,allowMultiMap, roundEnv);

        // Nothing is generated when no actions were found, even if plugin classes were.
        if (!actionCaches.isEmpty()) {
            StringBuilder findCode = new StringBuilder();
            for (String key : actionCaches.keySet()) {
                findCode.append(CodeBlock.of("actionCaches.put($S,$S);\n", key, actionCaches.get(key)));
            }


            // Encodes each group as "name,flag;", e.g. "camera,true;media,false;", in HashMap
            // iteration order rather than declaration order.
            StringBuilder allowMultiBuilder = new StringBuilder();
            for(String key : allowMultiMap.keySet()){
                Boolean allowFlag = allowMultiMap.get(key);
                allowMultiBuilder.append(String.format("%s,%b;",key,allowFlag));
            }

            // The generated method takes the combined group_action key and returns the class name,
            // or null for an unknown key.
            MethodSpec findActionMethod = MethodSpec.methodBuilder("findPlugin").addModifiers(Modifier.PUBLIC).returns(String.class).addParameter(String.class, "actionName")
                    .addStatement("return actionCaches.get(actionName)").build();
            // Emitted as a private static final String whose literal is the encoded flags built
            // above.
            FieldSpec allowMultiField = FieldSpec.builder(ClassName.get(String.class), KEY_ALLOW_MULTI_STR)
                    .addModifiers(Modifier.PRIVATE, Modifier.STATIC, Modifier.FINAL)
                    .initializer("$S",allowMultiBuilder.toString())
                    .build();
            FieldSpec webActionCachesFile = FieldSpec.builder(ParameterizedTypeName.get(ClassName.get(HashMap.class),
                    ClassName.get(String.class), ClassName.get(String.class)), "actionCaches")
                    .addModifiers(Modifier.PRIVATE, Modifier.STATIC, Modifier.FINAL).initializer("new $T<>()", HashMap.class).build();
            String fileName = PluginActionContainer.getFinderImplFileName();
            if (finderSuffix != null) {
                fileName += finderSuffix;
            }
            // The map field must be added before the static block so the block's put calls refer
            // to an already declared field.
            TypeSpec actionFinderClass = TypeSpec.classBuilder(fileName).addModifiers(Modifier.PUBLIC, Modifier.FINAL).addField(webActionCachesFile).addStaticBlock(CodeBlock.of(findCode.toString())).addSuperinterface(IPluginFinder.class).addField(allowMultiField).addMethod(findActionMethod).build();
            JavaFile actionContainer = JavaFile.builder(PluginActionContainer.getFinderImplPkg(), actionFinderClass).build();
            try {
                actionContainer.writeTo(processingEnv.getFiler());
            } catch (IOException e) {
                // A write failure is reported as a compile error instead of being thrown.
                messager.printMessage(Diagnostic.Kind.ERROR, "Failed to write " + fileName + ": " + e.getMessage());
            }
        }
        // Returning false leaves NativePlugin unclaimed, so other processors may still handle it.
        return false;
    }
}
